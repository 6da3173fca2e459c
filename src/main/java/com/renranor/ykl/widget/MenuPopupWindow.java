/*
 * Builds a small focusable popup from the menu layout whose three option rows all report clicks to
 * the one listener the caller passes in. The constructor inflates the layout, looks up the rows
 * and attaches the listener before configuring the window. The listener must therefore tell the
 * options apart by the clicked view.
 */
package com.renranor.ykl.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.renranor.ykl.R;

/**
 * @TODO 菜单弹出窗口
 *
 */
public class MenuPopupWindow extends PopupWindow{

	private Activity activity;
	private View contentView;
	private float density;
	
	private View oneLayout;
	private View threeLayout;
	private View allLayout;
	
	private OnClickListener clickListener;
	
	/**
	 * @TODO	构造器
	 * @param cxt
	 */
	public MenuPopupWindow(Activity cxt, OnClickListener clickListener){
		super();
		this.activity = cxt;
		this.clickListener = clickListener;
		
		density = activity.getResources().getDisplayMetrics().density;
		
		contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_window_menu, null);
		
		initViews();
		initData();
		bindListeners();
		
		setContentView(contentView);
		// density converts dp to pixels for the fixed width; at a density of 2.0 the 110 dp width
		// becomes 220 px.
		setWidth((int)(110 * density));
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimationFade);
		
		// A non-null background, here translucent black, is what lets the outside-touch setting
		// below dismiss the window on tap.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setOutsideTouchable(true);
	}
	
	
	/**
	 * @TODO	初始化视图
	 */
	private void initViews(){
		oneLayout = contentView.findViewById(R.id.one_llayout);
		threeLayout = contentView.findViewById(R.id.three_llayout);
		allLayout = contentView.findViewById(R.id.all_llayout);
	}
	
	
	/**
	 * @TODO 初始化数据
	 */
	private void initData(){
		
	}
	
	
	/**
	 * @TODO	设置监听器
	 */
	private void bindListeners(){
		oneLayout.setOnClickListener(clickListener);
		threeLayout.setOnClickListener(clickListener);
		allLayout.setOnClickListener(clickListener);
	}
	
	
	class MenuDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
		}
		
	}

}
