/*
 * A GridView that measures to the full height of its rows, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.renranor.ykl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** 
 * 自定义GridView, 支持显示内容全屏高 
 */ 
public class NoScrollGridView extends GridView { 

    public NoScrollGridView(Context context, AttributeSet attrs) { 
        super(context, attrs); 
    } 

    public NoScrollGridView(Context context) { 
        super(context); 
    } 

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle); 
    } 

    @Override 
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 

        // AT_MOST with a huge bound lets the grid take all the height its rows need. The shift
        // keeps the size inside MeasureSpec's 30-bit size field, whose top two bits hold the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 
                View.MeasureSpec.AT_MOST); 
        super.onMeasure(widthMeasureSpec, expandSpec); 
    } 

}
