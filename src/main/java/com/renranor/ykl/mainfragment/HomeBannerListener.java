/*
 * Opens the discount screen for a tapped banner and passes that banner's m_id and m_cumpusid. When
 * the fragment has no school id, it shows a toast asking for a campus instead.
 */
package com.renranor.ykl.mainfragment;

import android.content.Intent;

import com.renranor.ykl.DiscountActivity;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.widget.BannerView;

import java.util.Map;

// 广告点击监听
class HomeBannerListener implements BannerView.OnBannerItemClickListener {
	HomeBannerListener(HomeFragment f){
		fragment=f;
	}
	final HomeFragment	fragment;
	@Override
	public void onItemClick(int position) {
		if (!CommonUtil.isNullOrEmpty(fragment.schoolId)) {
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), DiscountActivity.class);
			// position indexes fragment.headPics, whose entries are maps; position 2 reads the ids
			// of the third banner.
			intent.putExtra("id", (String) ((Map) fragment.headPics.get(position)).get("m_id"));
			intent.putExtra("cumpusid", (String) ((Map) fragment.headPics.get(position)).get("m_cumpusid"));
			fragment.startActivity(intent);
		} else {
			CommonUtil.showShortToast("请选择校区~");
		}
	}
}
