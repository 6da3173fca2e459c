/*
 * Handles a tap on an address row by reading that row's map from the activity's adapter list.
 * Depending on the activity's flag, it either sends the address back to the caller or opens the
 * edit screen with every field of the row.
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final ManageAddressActivity activity;
	AddressItemClickListener(ManageAddressActivity activity){
		this.activity = activity;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String,Object> map = (Map<String,Object>) activity.adapter.list.get(position);
		// When flag is 1, the tapped row goes back to the caller with result code 2 and this
		// screen closes. Any other flag opens the row for editing instead.
		if (activity.flag == 1) {
			Intent it = new Intent();
			it.putExtra("name", (String) map.get("m_name"));
			it.putExtra("phone", (String) map.get("m_telphone"));
			// The three parts are joined with no separator, e.g. campus "A", subarea "B" and
			// building "C" give "ABC".
			it.putExtra(
					"address",
					(String) map.get("m_campusname") + (String) map.get("m_subarea")
							+ (String) map.get("m_building"));
			it.putExtra("flag", (String) map.get("m_flag"));
			activity.setResult(2, it);
			activity.finish();
		} else {
			Intent it = new Intent(activity, ChangeAddressActivity.class);
			it.putExtra("addressId", (String) map.get("m_id"));
			it.putExtra("name", (String) map.get("m_name"));
			it.putExtra("phone", (String) map.get("m_telphone"));
			it.putExtra("campusname", (String) map.get("m_campusname"));
			it.putExtra("subarea", (String) map.get("m_subarea"));
			it.putExtra("building", (String) map.get("m_building"));
			it.putExtra("flag", (String) map.get("m_flag"));
			// The edit screen is started with request code 2, so its outcome comes back to this
			// activity's result callback.
			activity.startActivityForResult(it, 2);
		}
	}

}
