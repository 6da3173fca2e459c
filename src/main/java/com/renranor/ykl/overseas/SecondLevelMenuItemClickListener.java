/*
 * Opens GoodsListActivity for any tapped grid cell, using the fragment's mallActivity as the
 * Intent context. No extras are added, so position and category are not passed on.
 */
package com.renranor.ykl.overseas;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SecondLevelMenuItemClickListener implements AdapterView.OnItemClickListener{
final OverSeasSecondLevelClassificationMenu menu;
	
	SecondLevelMenuItemClickListener(OverSeasSecondLevelClassificationMenu menu){
		this.menu = menu;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		//跳转到商品列表
		Intent intent = new Intent(menu.mallActivity, GoodsListActivity.class);
		menu.startActivity(intent);
	}
}
