/*
 * Applies server replies about usable red packets to ValidRedPagketFragment2.
 * RedPocketRequestListener queues these replies, and they run on the thread whose Looper the
 * handler was created on. Code 1 shows the server's error text and restores the view, and 1001
 * fills the fragment's lists and refreshes its adapter.
 */
package com.renranor.ykl.mall;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("HandlerLeak")
@SuppressWarnings({ "rawtypes", "unchecked" })
class RedPocketHandler extends Handler {
	final ValidRedPagketFragment2 fragment;
	RedPocketHandler(ValidRedPagketFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		Map resultMap = (Map) message.obj;
		switch (message.what) {
		default:
			return;
		case 1:
			if (resultMap != null) {
				String errorMessage = (String) resultMap.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, errorMessage);
				fragment.showOriginalView();
			}
			return;
		case 1001:
			// The view is restored before the null check, so this step runs even when obj is null.
			fragment.showOriginalView();
			if (resultMap != null) {
				fragment.redpacketList = new ArrayList();
				fragment.redpacketItems = (ArrayList) resultMap.get("MYPOCKETUSEABLE");
				for (int i = 0; i < fragment.redpacketItems.size(); i++) {
					Map item = (Map) fragment.redpacketItems.get(i);
					// redpacketItems and redpacketList hold the same maps, so the adapter, which
					// is given redpacketItems, also sees the flag "0" put here.
					item.put("flag", "0");
					fragment.redpacketList.add(item);
				}
				fragment.listAdapter.list = fragment.redpacketItems;
				fragment.listAdapter.notifyDataSetChanged();
			}
			return;
		}

	}
}
