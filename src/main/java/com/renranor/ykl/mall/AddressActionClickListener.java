package com.renranor.ykl.mall;

import android.view.View;

/**
 * Each row captures its own address, so the dialog acts on the row that was tapped.
 */
class AddressActionClickListener implements View.OnClickListener{
	final ManageAddressActivity.MyListAdapter adapter;
	private final String address;
	AddressActionClickListener(ManageAddressActivity.MyListAdapter adapter,String address){
		this.adapter = adapter;
		this.address = address;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.showSetDefaultDialog(address);
	}

}
