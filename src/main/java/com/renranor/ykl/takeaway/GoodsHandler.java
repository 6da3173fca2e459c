/*
 * Applies server replies to a GoodsFragment on the handler's thread, keyed by message what. 1
 * toasts the error description and shows the content. 1003 stores the store classifies with their
 * m_id values and rebuilds the category menu. 1005 stores the shopping cart goods. 1001 updates
 * the cart total, the item count and the settle button.
 */
package com.renranor.ykl.takeaway;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GoodsHandler extends Handler {
	final GoodsFragment fragment;

	GoodsHandler(GoodsFragment goodsFragment) {
		this.fragment = goodsFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Map map = (Map) msg.obj;
		switch (msg.what) {
		case 1:
			if (map != null) {
				String errorDescription = (String) map.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, errorDescription);
				fragment.showContent();
			}
			break;
		case 1003:
			fragment.showOriginalView();
			if (map != null) {
				fragment.classifies = (List) map.get("STORELISTCLASSIFY");
				// categoryIds is rebuilt in the same order as classifies, so index i in one
				// matches index i in the other before buildCategoryMenu runs.
				fragment.categoryIds = new ArrayList();
				for (int i = 0; i < fragment.classifies.size(); i++) {
					Map m = (Map) fragment.classifies.get(i);
					fragment.categoryIds.add((String) m.get("m_id"));
				}

				fragment.buildCategoryMenu();
			}
			break;
		case 1005:
			if (map != null) {
				fragment.cartGoods = (List) map.get("SHOPPINGCARTINFO");
			}
			break;
		case 1001:
			fragment.showOriginalView();
			if (map != null) {
				fragment.totalPrice = (String) map.get("m_cartprice");
				fragment.totalView.setText("￥" + fragment.totalPrice);
				fragment.numberView.setText((String) map.get("m_cartnum"));
				// m_cartnum must be an integer string. A count of "0" disables the settle button
				// and greys it out; any other count, such as "3", enables it with the orange
				// background.
				if (Integer.valueOf((String) map.get("m_cartnum")) == 0) {
					fragment.settleButton.setClickable(false);
					fragment.settleButton.setBackgroundDrawable(fragment
							.getResources().getDrawable(R.drawable.bg_grey));
				} else {
					fragment.settleButton.setClickable(true);
					fragment.settleButton.setBackgroundDrawable(fragment
							.getResources()
							.getDrawable(R.drawable.bg_orange));
				}
			}
			break;
		}
	}
}
