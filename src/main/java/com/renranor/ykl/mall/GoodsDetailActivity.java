/*
 * Shows a mall product detail screen: a square banner, a quantity stepper with add-to-cart and
 * checkout buttons, and three tabs (picture/text, info, reviews) that share one list view, one
 * notice text and one picture container. onCreate injects the views and then calls initViews,
 * which builds the banner and tabs and sends the product-detail request through ServerDao. Replies
 * go to requestListener, and the handler is given message 1008 once picture rows exist. The fields
 * picUrls, infoList, evaluateList, shopInfoList and goodsPrice are never assigned in this class,
 * yet the tab, cart and checkout handlers read them. onResume asks for the cart count while a user
 * is logged in, and onDestroy sets exit on the current ServerDao.
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.base.BaseFragmentActivity;
import com.renranor.ykl.entities.AnyEventType;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.DateUtil;
import com.renranor.ykl.utils.ParcelableMap;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;
import com.renranor.ykl.widget.BannerView;
import com.renranor.ykl.widget.NoScrollListView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情界面 商品信息：图文信息，参数详情，评论，切换，tab，轮播图
 * 
 */
@ContentView(R.layout.activity_goodsdetail)
public class GoodsDetailActivity extends BaseFragmentActivity {

	/**
	 * Working value for the stepper. Each click parses it again from countInput, so a count typed
	 * by hand is picked up.
	 */
	private int quantity;
	// 自定义标题
	public static String[] tabTitle = { "图文详情", "商品信息", "商品评价" };
	/**
	 * Comes from the "goods_id" intent extra. It is sent with the detail, review and add-to-cart
	 * requests and passed to checkout.
	 */
	private String goodsId;
	private BannerView bannerView;
	@ViewInject(R.id.layout_01)
	private LinearLayout bannerLayout;
	/**
	 * Set back to 0 by addPicViews just before message 1008 is sent.
	 */
	int picIndex = 0;
	/**
	 * Holds one ImageView per picUrls entry, in the same order, filled by addPicViews.
	 */
	ImageView[] picViews;
	private Animation underlineAnimation;

	/**
	 * Index (0 to 2) of the tab the underline sits under. TabClickListener reads it to pick the
	 * animation's start point and only then overwrites it.
	 */
	private int selectedTab;

	@ViewInject(R.id.layout_02)
	LinearLayout contentLayoutTwo;
	@ViewInject(R.id.layout_03)
	FrameLayout contentFrame;

	/**
	 * This same list object is handed to BannerView in initViews and again in refreshBanner.
	 */
	ArrayList bannerUrls;

	/**
	 * refreshBanner appends one title per banner URL.
	 */
	private ArrayList bannerTitles;
	ServerDao serverDao;
	@ViewInject(R.id.number)
	TextView numberText;
	@ViewInject(R.id.title)
	TextView titleText;
	@ViewInject(R.id.price)
	TextView priceText;
	@ViewInject(R.id.originprice)
	TextView originPriceText;
	@ViewInject(R.id.store)
	TextView storeText;
	@ViewInject(R.id.sell)
	TextView sellText;
	@ViewInject(R.id.count)
	private EditText countInput;
	@ViewInject(R.id.total)
	TextView totalText;
	@ViewInject(R.id.noScrolllistview)
	NoScrollListView listView;
	@ViewInject(R.id.notice)
	TextView noticeText;
	@ViewInject(R.id.picandwords)
	private TextView picWordsTab;
	@ViewInject(R.id.evaluate)
	private TextView evaluateTab;
	@ViewInject(R.id.infor)
	private TextView infoTab;
	@ViewInject(R.id.underline)
	private ImageView underlineImage;
	private MyInfoListAdapter infoAdapter;
	MyEvaListAdapter evaluateAdapter;
	@ViewInject(R.id.layout_wordsAndPic)
	LinearLayout picContainer;
	/**
	 * The order matches the indices used by selectTab and selectedTab: 0 is picture/text, 1 is
	 * info, 2 is reviews.
	 */
	private TextView[] tabViews;
	private Map goodsInfoParams;
	private Map addCartParams;
	private Map evaluateParams;
	List shopInfoList;
	Map cartNumParams;
	private Map unusedParams;
	private Map otherParams;

	/**
	 * Supplies m_userid and m_session for the cart-count and add-to-cart requests.
	 */
	private Map userInfo;
	/**
	 * Parsed with Double.valueOf in settleOnClick, so it must hold a numeric string before
	 * checkout runs.
	 */
	String goodsPrice;
	String classifyId;
	String classifyName;
	String shopId;
	List picUrls;
	List infoList;
	List evaluateList;
	ProgressDialogHelper loadingDialog;

	/**
	 * Created when the activity object is constructed, so it already exists when addPicViews sends
	 * message 1008.
	 */
	Handler handler = new GoodsDetailHandler(this);

	/**
	 * The underline offsets are whole thirds of this width. For a width of 1080 the tabs sit at 0,
	 * 360 and 720.
	 */
	private int screenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		layoutInflater = getLayoutInflater();
		initViews();

	}

	/**
	 * Read from the "flag" intent extra, default 0. A value of 1 makes checkout send the computed
	 * price as "disgoodsprice".
	 */
	private int discountFlag;

	/**
	 * Adds one item_goodspic row per URL to picContainer without clearing it first, so a second
	 * call appends more rows. No image is loaded here; that is left to whoever handles message
	 * 1008, and picIndex is reset to 0 first.
	 */
	protected void addPicViews() {
		picViews = new ImageView[picUrls.size()];
		for (int i = 0; i < picUrls.size(); i++) {
			View view = layoutInflater.inflate(R.layout.item_goodspic, null);
			ImageView picView = (ImageView) view.findViewById(R.id.goods_pic);
			picViews[i] = picView;
			picContainer.addView(view);
		}

		picIndex = 0;
		handler.sendEmptyMessage(1008);

	}

	/**
	 * The order here matters. tabViews must exist before selectTab(0). userInfo is read here and
	 * again in onResume.
	 */
	private void initViews() {
		loadingDialog = new ProgressDialogHelper(this);
		// Read before any click handler can run, because settleOnClick depends on it.
		discountFlag = getIntent().getIntExtra("flag", 0);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		tabViews = new TextView[] { picWordsTab, infoTab, evaluateTab };
		userInfo = UserPrefs.getUserInfo(this);
		goodsId = getIntent().getStringExtra("goods_id");
		// 轮播图高度与屏幕宽度相同
		int width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				width);
		bannerLayout.setLayoutParams(params);

		// Both lists start empty. refreshBanner fills the titles later and rebuilds the banner.
		bannerUrls = new ArrayList<String>();
		bannerTitles = new ArrayList<String>();
		bannerView = new BannerView(this, bannerUrls, bannerTitles,
				bannerListener);
		bannerLayout.addView(bannerView);
		bannerLayout.setFocusable(true);
		bannerLayout.setFocusableInTouchMode(true);
		bannerLayout.requestFocus();

		TabClickListener tabClickListener = new TabClickListener();
		picWordsTab.setOnClickListener(tabClickListener);
		infoTab.setOnClickListener(tabClickListener);
		evaluateTab.setOnClickListener(tabClickListener);

		// selectTab must run after tabViews is built, and selectedTab = 0 matches the underline's
		// start position.
		selectTab(0);
		selectedTab = 0;

		goodsInfoParams = new HashMap();
		cartNumParams = new HashMap();
		serverDao = new ServerDao(this);

		goodsInfoParams.put("JUDGEMETHOD", "YIKAOLAMART-GOODSDETAILINFO");
		goodsInfoParams.put("m_goodsid", goodsId);
		// The dialog is shown before the request is sent; dismissing it is left to the reply
		// handling.
		loadingDialog.show("数据加载中...");
		serverDao.ServerRequestCallback(goodsInfoParams, requestListener);
		// The adapters start with a null list, so getCount returns 0 until a tab click assigns
		// data.
		infoAdapter = new MyInfoListAdapter(null);
		evaluateAdapter = new MyEvaListAdapter(null);
		// With xUtils' PauseOnScrollListener(bitmapUtils, false, true), image loading keeps going
		// during a normal scroll and pauses only during a fling.
		listView.setOnScrollListener(new PauseOnScrollListener(
				XUtilsHolder.getBitmapUtils(MyApplication.app),
				false, true));
		// The review request is prepared here but sent only when the reviews tab is clicked and no
		// reviews are held yet.
		evaluateParams = new HashMap();
		evaluateParams.put("JUDGEMETHOD", "YIKAOLAMART-GOODSEVALUATE");
		evaluateParams.put("m_goodsid", goodsId);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart count is fetched again on every resume, but only for a logged-in user.
		if (UserPrefs.isLoggedIn(MyApplication.app)) {
			cartNumParams.put("JUDGEMETHOD", "YIKAOLAMART-CARTNUM");
			// Read again: the user may have logged in from this page since it opened.
			userInfo = UserPrefs.getUserInfo(this);
			cartNumParams.put("m_name", (String) userInfo.get("m_userid"));
			cartNumParams
					.put("m_session", (String) userInfo.get("m_session"));
			// The shop id is fixed at "0" here, while add-to-cart sends the shop's own id.
			cartNumParams.put("m_shopid", "0");
			cartNumParams.put("m_cumpusid", UserPrefs.getCampusId());
			serverDao.ServerRequestCallback(cartNumParams, requestListener);
		}
	};

	/**
	 * Titles are index strings: three URLs give "0", "1", "2". bannerTitles is never cleared, so a
	 * second call with three URLs leaves six titles. The banner gets both lists and is rebuilt,
	 * then the layout takes focus again.
	 */
	final void refreshBanner() {
		for (int i = 0; i < bannerUrls.size(); i++) {
			bannerTitles.add(i + "");
		}
		bannerView.setUrlList(bannerUrls);
		bannerView.setStrList(bannerTitles);
		bannerView.initView();
		bannerLayout.setFocusable(true);
		bannerLayout.setFocusableInTouchMode(true);
		bannerLayout.requestFocus();

	}

	@OnClick(R.id.back)
	private void backOnClick(View view) {
		// Returns result code 1 to the caller before closing.
		setResult(1);
		finish();
	}

	@OnClick(R.id.minus)
	private void minusOnClick(View view) {
		// An empty field counts as 0. Text that is not a number makes Integer.valueOf throw
		// NumberFormatException.
		if (countInput.getText().toString().equals("")) {
			quantity = 0;
		} else {
			quantity = Integer.valueOf(countInput.getText().toString());
		}

		if (quantity > 0) {
			// Going down from 1 clears the field instead of writing "0": "3" becomes "2", "1"
			// becomes "", and "" shows a toast.
			if (quantity == 1) {
				quantity = quantity - 1;
				countInput.setText("");
			} else {
				quantity = quantity - 1;
				countInput.setText(quantity + "");
			}

		} else {

			CommonUtil.showToast(GoodsDetailActivity.this, "不能再少了");
		}

	}

	@OnClick(R.id.add)
	private void plusOnClick(View view) {
		if (countInput.getText().toString().equals("")) {
			quantity = 0;
		} else {
			quantity = Integer.valueOf(countInput.getText().toString());
		}

		// For example, "" becomes "1" and "5" becomes "6".
		quantity = quantity + 1;
		countInput.setText(quantity + "");
	}

	// 购物车
	@OnClick(R.id.add_car)
	private void carOnClick(View view) {
		// A user who is not logged in is sent to login. Otherwise the home screen opens,
		// AnyEventType("2") is posted on EventBus, and this page closes.
		if (!UserPrefs.isLoggedIn(MyApplication.app)) {

			startActivity(new Intent(MyApplication.app, LoginActivity.class));
		} else {

			Intent intent = new Intent(GoodsDetailActivity.this,
					HomeFragmentActivity.class);
			startActivity(intent);
			EventBus.getDefault().post(new AnyEventType("2"));
			finish();
		}

	}

	// 加入购物车
	@OnClick(R.id.add_incar)
	private void incarOnClick(View view) {

		if (!UserPrefs.isLoggedIn(MyApplication.app)) {

			startActivity(new Intent(MyApplication.app, LoginActivity.class));
		} else {
			// Only the exact strings "0" and "" are rejected.
			if ((countInput.getText().toString()).equals("0")
					|| (countInput.getText().toString()).equals("")) {
				CommonUtil.showToast(
						GoodsDetailActivity.this, "商品数量不能为0");

				return;
			} else {

				addCartParams = new HashMap();
				// Replaces the ServerDao field, so onDestroy sets exit only on the latest
				// instance.
				serverDao = new ServerDao(this);

				addCartParams.put("JUDGEMETHOD", "YIKAOLAMART-ADDCART");
				addCartParams.put("m_goodsid", goodsId);
				// Reads the first shopInfoList entry, so that list must hold at least one map
				// before this click.
				addCartParams.put("m_flag",
						(String) ((Map) shopInfoList.get(0)).get("m_flag"));
				String shopId = (String) ((Map) shopInfoList.get(0))
						.get("m_shopid");
				// A missing or empty shop id falls back to "0".
				addCartParams.put("m_shopid", CommonUtil
						.isNullOrEmpty(shopId) ? "0" : shopId);
				addCartParams.put("m_name",
						(String) userInfo.get("m_userid"));
				addCartParams.put("m_session",
						(String) userInfo.get("m_session"));
				addCartParams.put("m_num", countInput.getText().toString());
				addCartParams.put("m_cumpusid",
						UserPrefs.getCampusId());
				// 日志中不输出会话凭据
				Map logParams = new HashMap(addCartParams);
				logParams.remove("m_session");
				Log.i("INFO", "incarparamMap:" + logParams.toString());
				serverDao.ServerRequestCallback(addCartParams, requestListener);
				return;
			}
		}
	}

	// 结算
	@OnClick(R.id.settle)
	private void settleOnClick(View view) {
		if (!UserPrefs.isLoggedIn(MyApplication.app)) {
			startActivity(new Intent(MyApplication.app, LoginActivity.class));
		} else {
			// Uses the same count check as add-to-cart.
			if ((countInput.getText().toString()).equals("0")
					|| (countInput.getText().toString()).equals("")) {
				CommonUtil.showToast(
						GoodsDetailActivity.this, "商品数量不能为0");
				return;
			} else {

				Intent intent = new Intent(GoodsDetailActivity.this,
						SubmitOrderActivity.class);
				// Checkout receives a list holding one ParcelableMap with the product id and
				// count.
				ArrayList list = new ArrayList();
				HashMap params = new HashMap();
				params.put("m_goodsid", goodsId);
				params.put("m_goodsnum", countInput.getText().toString());
				list.add(new ParcelableMap(params));

				intent.putParcelableArrayListExtra("goods", list);
				// The total is goodsPrice times the count, cast to float. For example, "12.5"
				// times "3" gives 37.5.
				float disPrice = (float) (Double.valueOf(goodsPrice) * Double
						.valueOf((countInput.getText().toString())));
				// "price" always carries the total. "disgoodsprice" carries it only when
				// discountFlag is 1, and "0" otherwise.
				if (discountFlag == 1) {
					intent.putExtra("disgoodsprice", String.valueOf(disPrice));
				} else {
					intent.putExtra("disgoodsprice", "0");
				}
				intent.putExtra("price", String.valueOf(disPrice));
				startActivity(intent);
				// This page closes once checkout has started.
				finish();
			}

		}

	}

	/**
	 * Turns every tab black, then colors the chosen tab with the titlebar color. The index must be
	 * 0, 1 or 2.
	 */
	private void selectTab(int index) {
		for (TextView tabView : tabViews) {
			tabView.setTextColor(Color.BLACK);
		}
		tabViews[index].setTextColor(getResources()
				.getColor(R.color.titlebar));

	}

	/**
	 * Shows info entries as plain strings, one per row. getItem and getItemId are fixed stubs.
	 */
	private class MyInfoListAdapter extends BaseAdapter {
		public LayoutInflater inflater;
		public List list;

		public MyInfoListAdapter(List list) {
			inflater = LayoutInflater.from(GoodsDetailActivity.this);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InfoViewHolder viewHolder = null;
			// A new row is inflated only when no recycled view is offered. Its holder is stored as
			// the view's tag so later calls can reuse it.
			if (convertView == null) {
				viewHolder = new InfoViewHolder();
				convertView = inflater.inflate(R.layout.item_goodsinfo, null);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (InfoViewHolder) convertView.getTag();
			}

			if (list != null) {
				String info = (String) list.get(position);
				viewHolder.name.setText(info);
			}

			return convertView;
		}
	}

	/**
	 * Shows review maps using the keys m_headpicture, m_name, m_content and m_buildtime.
	 */
	class MyEvaListAdapter extends BaseAdapter {
		public LayoutInflater inflater;
		public List list;

		public MyEvaListAdapter(List list) {
			inflater = LayoutInflater.from(GoodsDetailActivity.this);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EvaluateViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new EvaluateViewHolder();
				convertView = inflater.inflate(R.layout.item_goodsevaluate,
						null);
				viewHolder.headpic = (ImageView) convertView
						.findViewById(R.id.headpic);
				viewHolder.phone = (TextView) convertView
						.findViewById(R.id.phone);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.content);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (EvaluateViewHolder) convertView.getTag();
			}

			if (list != null) {
				Map evaluation = (Map) list.get(position);
				String url = (String) evaluation.get("m_headpicture");

				// The avatar is loaded again only when the URL differs from the one stored in the
				// ImageView's tag, so a recycled row showing the same picture is not reloaded. A
				// null URL is always passed to display.
				if (url == null || !url.equals(viewHolder.headpic.getTag())) {
					XUtilsHolder.getBitmapUtils(GoodsDetailActivity.this).display(
							viewHolder.headpic, url);
					viewHolder.headpic.setTag(url);
				}
				viewHolder.phone.setText((String) evaluation.get("m_name"));
				viewHolder.content.setText((String) evaluation.get("m_content"));

				String time = (String) evaluation.get("m_buildtime");
				// Only the first eight characters of m_buildtime are formatted. A shorter string
				// throws StringIndexOutOfBoundsException.
				viewHolder.time.setText(DateUtil.formatCompactDate(time
						.substring(0, 8)));

			}

			return convertView;
		}
	}

	/**
	 * Shows picture/text image URLs. The same tag check skips reloading, and each load gets a
	 * WordsAndPicImageCallback tied to this adapter.
	 */
	class MyWordsAndPicListAdapter extends BaseAdapter {
		public LayoutInflater inflater;
		public List list;
		final GoodsDetailActivity activity = GoodsDetailActivity.this;

		public MyWordsAndPicListAdapter(List list) {
			inflater = LayoutInflater.from(GoodsDetailActivity.this);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_goodspic, null);
				viewHolder.goodspic = (ImageView) convertView
						.findViewById(R.id.goods_pic);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (list != null) {

				String url = (String) list.get(position);

				// Calls equals on the URL, so list entries must not be null.
				if (!url.equals(viewHolder.goodspic.getTag())) {
					WordsAndPicImageCallback callback = new WordsAndPicImageCallback(
							this);
					XUtilsHolder.getBitmapUtils(GoodsDetailActivity.this)
							.display(viewHolder.goodspic, url, callback);
					viewHolder.goodspic.setTag(url);
				}
			}
			return convertView;
		}
	}

	/**
	 * Left empty. The data load starts from initViews instead.
	 */
	@Override
	protected void loadData() {

	}

	/**
	 * Each branch does the same three things: it colors the tab, animates the underline from the
	 * old tab's offset to the new one, and shows the matching content.
	 */
	class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.picandwords :
					selectTab(0);
					if (selectedTab == 1) {
						// Going from tab 1 back to tab 0 with a width of 1080 animates from 360 to
						// 0. With setFillAfter the underline stays where it ends.
						underlineAnimation = new TranslateAnimation(
								screenWidth / 3, 0, 0, 0);
					} else if (selectedTab == 2) {
						underlineAnimation = new TranslateAnimation(screenWidth
								* 2 / 3, 0, 0, 0);
					} else {
						underlineAnimation = new TranslateAnimation(0, 0, 0, 0);
					}
					selectedTab = 0;
					underlineAnimation.setDuration(200);
					underlineAnimation.setFillAfter(true);
					underlineImage.startAnimation(underlineAnimation);

					// Shows the picture container when picUrls has entries, and the notice text
					// when it does not.
					if (!(picUrls == null || picUrls.size() <= 0)) {
						listView.setVisibility(View.GONE);
						noticeText.setVisibility(View.GONE);
						picContainer.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.GONE);
						noticeText.setVisibility(View.VISIBLE);
						picContainer.setVisibility(View.GONE);
					}
					break;
				case R.id.infor :
					selectTab(1);
					if (selectedTab == 0) {
						underlineAnimation = new TranslateAnimation(0,
								screenWidth / 3, 0, 0);
					} else if (selectedTab == 2) {
						underlineAnimation = new TranslateAnimation(screenWidth
								* 2 / 3, screenWidth / 3, 0, 0);
					} else {
						underlineAnimation = new TranslateAnimation(screenWidth
								/ 3, screenWidth / 3, 0, 0);
					}
					selectedTab = 1;
					underlineAnimation.setDuration(200);
					underlineAnimation.setFillAfter(true);
					underlineImage.startAnimation(underlineAnimation);

					// 设置数据
					if (!(infoList == null || infoList.size() <= 0)) {
						infoAdapter.list = infoList;
						listView.setAdapter(infoAdapter);
						listView.setVisibility(View.VISIBLE);
						noticeText.setVisibility(View.GONE);
						picContainer.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.GONE);
						noticeText.setVisibility(View.VISIBLE);
						picContainer.setVisibility(View.GONE);
					}
					break;
				case R.id.evaluate :
					selectTab(2);
					if (selectedTab == 0) {
						underlineAnimation = new TranslateAnimation(0,
								screenWidth * 2 / 3, 0, 0);
					} else if (selectedTab == 1) {
						underlineAnimation = new TranslateAnimation(screenWidth
								/ 3, screenWidth * 2 / 3, 0, 0);
					} else {
						underlineAnimation = new TranslateAnimation(screenWidth
								* 2 / 3, screenWidth * 2 / 3, 0, 0);
					}
					selectedTab = 2;
					underlineAnimation.setDuration(200);
					underlineAnimation.setFillAfter(true);
					underlineImage.startAnimation(underlineAnimation);

					// 设置数据
					if (evaluateList == null || evaluateList.size() == 0) {
						loadingDialog.show("数据加载中...");
						listView.setVisibility(View.GONE);
						noticeText.setVisibility(View.VISIBLE);
						picContainer.setVisibility(View.GONE);
						serverDao.ServerRequestCallback(evaluateParams,
								requestListener);

					} else {
						// Reviews already loaded are shown from memory without a new request.
						listView.setAdapter(evaluateAdapter);
						evaluateAdapter.list = evaluateList;
						evaluateAdapter.notifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);
						noticeText.setVisibility(View.GONE);
						picContainer.setVisibility(View.GONE);
					}

					break;
			}
		}
	}

	/**
	 * Instance field initializers run when the object is constructed, before onCreate, so this
	 * listener already exists when initViews passes it to BannerView.
	 */
	private BannerView.OnBannerItemClickListener bannerListener = new GoodsDetailBannerListener(this);

	/**
	 * Holds the image view for a picture/text row, stored as that row's tag.
	 */
	public class ViewHolder {
		public ImageView goodspic;
	}

	public class InfoViewHolder {
		public TextView name;
	}

	/**
	 * Caches the four review row views so getView skips findViewById when a row is reused.
	 */
	public class EvaluateViewHolder {
		public ImageView headpic;
		public TextView phone;
		public TextView time;
		public TextView content;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// serverDao is null only if initViews stopped before creating it.
		if (serverDao != null) {
			serverDao.exit = true;
		}
	}

	/**
	 * Also created at construction, so initViews, onResume and the click handlers can use it even
	 * though it is declared after them.
	 */
	ServerDao.RequestListener requestListener = new GoodsDetailRequestListener(this);

	BitmapLoadCallBack bitmapCallback = new GoodsDetailImageCallback(
			this);

}
