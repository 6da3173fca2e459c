package com.renranor.ykl.mall;

import android.view.View;

/**
 * Each row captures its own address id, so the dialog acts on the row that was tapped.
 */
class AddressActionClickListener implements View.OnClickListener{
	final ManageAddressActivity.MyListAdapter adapter;
	private final String addressId;
	AddressActionClickListener(ManageAddressActivity.MyListAdapter adapter,String addressId){
		this.adapter = adapter;
		this.addressId = addressId;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.showSetDefaultDialog(addressId);
	}

}
