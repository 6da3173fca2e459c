/*
 * A ListView that measures to the full height of its items, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.renranor.ykl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** 
 * 自定义ListView, 支持显示内容全屏高 
 */ 
public class NoScrollListView extends ListView { 

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle); 
    } 

    public NoScrollListView(Context context, AttributeSet attrs) { 
        super(context, attrs); 
    } 

    public NoScrollListView(Context context) { 
        super(context); 
    } 

    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 

        // AT_MOST with a huge bound lets the list take all the height its items need. The shift
        // keeps the size inside MeasureSpec's 30-bit size field, whose top two bits hold the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 
                View.MeasureSpec.AT_MOST); 
        super.onMeasure(widthMeasureSpec, expandSpec); 
    } 

}
