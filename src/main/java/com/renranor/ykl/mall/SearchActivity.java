/*
 * A search entry screen: on creation it asks the server for hot-search content with
 * GETHOT-SEARCHCONTENT and fills a two-entry type spinner. The right button reads the typed text
 * and opens either the shop search screen or the goods list screen, depending on selectedType.
 * Server replies go to SearchRequestListener and SearchHandler, both built with this activity.
 */
package com.renranor.ykl.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索界面
 * 
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends Activity {

	private ServerDao serverDao;

	private Map hotSearchParams, hotParams, searchParams;

	List hotList, hotFlags;

	@ViewInject(R.id.type_spinner)
	private Spinner typeSpinner;

	ArrayList typeList;

	@ViewInject(R.id.search_area)
	private EditText searchInput;

	@ViewInject(R.id.hot_search)
	NoScrollGridView hotSearchGrid;

	/**
	 * The default matches the spinner's first entry, so a search works before any selection is
	 * made.
	 */
	String selectedType = "宝贝";

	private ArrayAdapter typeAdapter;

	ArrayAdapter adapter;

	Handler handler = new SearchHandler(this);

	private String keyword;

	private ServerDao.RequestListener requestListener = new SearchRequestListener(this);

	List resultList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {

		hotSearchParams = new HashMap();
		serverDao = new ServerDao(this);

		hotSearchParams.put("JUDGEMETHOD", "GETHOT-SEARCHCONTENT");
		// The hot-search request is sent before the spinner is set up, so the reply can arrive
		// while the views are still being filled.
		serverDao.ServerRequestCallback(hotSearchParams, requestListener);

		typeList = new ArrayList();
		typeList.add("宝贝");
		typeList.add("商铺");

		// The spinner shows typeList in one layout and its dropdown rows in another; the order of
		// the list sets item positions, with 0 for 宝贝 and 1 for 商铺.
		typeAdapter = new ArrayAdapter(this, R.layout.item_spinneradapter2, typeList);
		typeAdapter.setDropDownViewResource(R.layout.item_spinnerselect);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new SearchItemSelectedListener(this));
		typeSpinner.setVisibility(View.VISIBLE);

	}

	@OnClick(R.id.leftbtn)
	private void leftOnClick(View v) {
		SearchActivity.this.finish();
	}

	@OnClick(R.id.rightbtn)
	private void rightOnClick(View v) {
		// Only text that is exactly empty is rejected; a lone space passes and is sent.
		if (searchInput.getText().toString().equals(""))
			CommonUtil.showToast(SearchActivity.this, "搜索内容不能为空");
		else {
			// Only "商铺" goes to the shop search, with the text in the "shopname" extra. Any other
			// type goes to the goods list, with the text in the "content" extra.
			if (selectedType.equals("商铺")) {
				Intent intent = new Intent(SearchActivity.this, SearchShopActivity.class);
				intent.putExtra("shopname", searchInput.getText().toString());
				startActivity(intent);
			} else {
				Intent intent = new Intent(SearchActivity.this, SearchgoodsListActivity.class);
				intent.putExtra("content", searchInput.getText().toString());
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The exit flag is set only if initData ran and created the ServerDao.
		if(serverDao != null)
			serverDao.exit = true;
	}
}
