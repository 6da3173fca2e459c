/*
 * Shows a store's details. Each time the fragment becomes visible to the user, it wraps the main
 * container in a progress state and requests GET-STORE-DETAILINFO for the shopid extra of the host
 * activity's intent. Replies go to ShopDetailRequestListener and ShopDetailHandler, which are
 * given this fragment. This class does not fill the package-visible views or dataList itself.
 */
package com.renranor.ykl.takeaway;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renranor.ykl.R;
import com.renranor.ykl.base.BaseFragment;
import com.renranor.ykl.server.ServerDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopdetailFragment extends BaseFragment {

	@ViewInject(R.id.maincontain)
	private View mainContainer;

	@ViewInject(R.id.shoppicture)
	ImageView shopPicture;
	@ViewInject(R.id.shopname)
	TextView shopNameText;
	@ViewInject(R.id.address)
	TextView addressText;
	@ViewInject(R.id.phone)
	TextView phoneText;
	@ViewInject(R.id.time)
	TextView timeText;
	@ViewInject(R.id.introduction)
	TextView introductionText;

	private ServerDao serverDao;

	private Map params;

	List<Map<String, String>> dataList;

	private String shopId;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shopdetails, container,
				false);

		// Views must be injected before initView, because wrapWithProgress uses mainContainer.
		ViewUtils.inject(this, view);
		layoutInflater = inflater;
		initView();

		return view;
	}

	Handler handler = new ShopDetailHandler(this);
	private ServerDao.RequestListener requestListener = new ShopDetailRequestListener(
			this);

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The request repeats on every switch to visible, each time with a new ServerDao and a new
		// params map.
		if (getUserVisibleHint()) {
			wrapWithProgress(mainContainer);
			shopId = getActivity().getIntent().getStringExtra("shopid");
			params = new HashMap();

			serverDao = new ServerDao(getActivity());
			params.put("JUDGEMETHOD", "GET-STORE-DETAILINFO");
			params.put("m_shopid", shopId);
			serverDao.ServerRequestCallback(params, requestListener);
		}
	}

	@Override
	protected void loadData() {
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		layoutInflater = LayoutInflater.from(getActivity());

		wrapWithProgress(mainContainer);
	}

}
