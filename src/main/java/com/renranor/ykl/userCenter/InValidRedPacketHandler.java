/*
 * Applies the red-packet history reply to the fragment. Message 1 toasts the server's
 * ERRORDESTRIPTION and calls showContent. Message 1001 calls showOriginalView, then loads the
 * MYPOCKETUSEABLE list into the adapter.
 */
package com.renranor.ykl.userCenter;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Map;

class InValidRedPacketHandler extends Handler {

	final InValidRedPagketFragment fragment;

	InValidRedPacketHandler( final InValidRedPagketFragment fragment )
	{
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		Map m_data = (Map) msg.obj;
		
		switch (msg.what) {
		case 1:
			if( m_data != null )
			{
				String error = (String)m_data.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, error);
				
				fragment.showContent();
			}
			break;
		case 1001:
			 // showOriginalView runs even when the map is null; only the list update depends on
			 // the map.
			 fragment.showOriginalView();
			if( m_data != null )
			{
				// fragment.list and adapter.list end up as the same list object, so
				// notifyDataSetChanged redraws from the list in the reply.
				fragment.list = (ArrayList<Map>)m_data.get("MYPOCKETUSEABLE");
				fragment.adapter.list = fragment.list;
				fragment.adapter.notifyDataSetChanged();
			}
			break;
		}

		
	}

	

}
