/*
 * Copies each change to one row's text field into the evaluate activity's contents array, at that
 * row's position, so the text can be read later from the array.
 */
package com.renranor.ykl.mall;

import android.text.Editable;
import android.text.TextWatcher;

class EvaluateTextWatcher implements TextWatcher{
	final GoodsEvaluateActivity.MyListAdapter adapter;
	private final int position;
	EvaluateTextWatcher(GoodsEvaluateActivity.MyListAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// The whole current text replaces the entry on every change. The position must be below
		// the array's length.
		adapter.activity.contents[position] = s.toString();
	}
}
