/*
 * Applies request results to an EvaluateFragment on the handler's thread. Message what 1 shows the
 * error description as the empty message, and what 1001 shows the EVALUATEINFO evaluation list.
 */
package com.renranor.ykl.takeaway;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;

class EvaluateHandler extends Handler {
	final EvaluateFragment fragment;

	EvaluateHandler(EvaluateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Map map = (Map) msg.obj;
		switch (msg.what) {
		case 1:
			fragment.listView.onRefreshComplete();
			fragment.showEmptyMessage((String) map.get("ERRORDESTRIPTION"));
			break;
		case 1001:
			fragment.showOriginalView();
			fragment.listView.onRefreshComplete();
			if (map != null) {
				fragment.list = (List) map.get("EVALUATEINFO");
				// The adapter draws from its own list field, so it must share the new list before
				// notifyDataSetChanged redraws the rows.
				fragment.adapter.list = fragment.list;
				fragment.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
