/*
 * Drives the home tab: it finds the user's campus, loads that campus's banner images, offers red
 * pocket and check-in dialogs, and opens the other shop and service screens. onCreateView injects
 * views and calls initView, which shows a loading dialog, sizes an empty banner and starts
 * location. The first location fix sends the coordinates to the server. Replies arrive in
 * onMessageReceived, keyed on msg.what: 257/258 settle the campus and request banners, 1003/1006
 * fill the banner, 1004 may show the red pocket dialog and 1001 shows the check-in score. The
 * resolved schoolId gates most navigation buttons, and one shared Intent field is reused for most
 * launches.
 */
package com.renranor.ykl.mainfragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.DiscountGoodsActivity;
import com.renranor.ykl.HintActivity;
import com.renranor.ykl.HotGoodsActivity;
import com.renranor.ykl.PartTimtJobActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.RobRedPocketActivity;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.base.BaseFragment;
import com.renranor.ykl.entities.LoginEventType;
import com.renranor.ykl.home.ChooseMyLocationActvity;
import com.renranor.ykl.mall.SearchActivity;
import com.renranor.ykl.mall.YKLmallActivity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.DateUtil;
import com.renranor.ykl.utils.LocationUtils;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.widget.BannerView;
import com.renranor.ykl.widget.FlipAnimation;
import com.renranor.ykl.zxing.MipcaActivityCapture;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {

	/**
	 * 轮播图
	 */
	@ViewInject(R.id.layout_01)
	private LinearLayout bannerLayout;

	/**
	 * Matched in onActivityResult, together with result code 102, to recognise a reply from the
	 * campus chooser.
	 */
	private int requestCode = 1;
	/**
	 * Counts 258 errors so that only the first one shows a toast; it is never reset while this
	 * fragment lives.
	 */
	private int errorCount = 0;
	


	/** 校区 **/
	@ViewInject(R.id.title)
	TextView titleView;

	@ViewInject(R.id.left_btn)
	private View leftButton;

	@ViewInject(R.id.hometitle)
	private View homeTitle;
	private Intent intent;

	/** 轮播内容 **/
	private ArrayList bannerUrls;
	private ArrayList bannerTexts;
	private BannerView bannerView;
	ServerDao serverDao;

	private ProgressDialogHelper loadingDialog;

	/** 当前位置 **/
	private LatLng currentLatLng = null;
	/**
	 * Registered with the location client in initLocation.
	 */
	public MyLocationListener myLocationListenner = new MyLocationListener();
	LocationClient locationClient;
	private BannerView.OnBannerItemClickListener bannerListener = new HomeBannerListener(
			this);

	/**
	 * Turns the first usable fix into a campus lookup request, handled by locationRequestListener,
	 * and then stops the client so that the 5000 ms scan does not send more lookups.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Marks that a fix has arrived; onDestroy also sets this flag.
				if (!hasLocated)
					hasLocated = true;

				currentLatLng = new LatLng(location.getLatitude(),
						location.getLongitude());
				Map locationParams = new HashMap<String, Object>();
				locationParams.put("JUDGEMETHOD", "ACCORDING-POSITIONING");
				String longitude = String.valueOf(location.getLongitude());
				String latitude = String.valueOf(location.getLatitude());
				// The server's x coordinate is the longitude and y is the latitude.
				locationParams.put("m_coordinate_x", longitude);
				locationParams.put("m_coordinate_y", latitude);
				serverDao.ServerRequestCallback(locationParams,
						locationRequestListener);
				locationClient.stop();
			}
		}

		public void onLocation(BDLocation location) {

		}
	}

	boolean hasLocated;
	String schoolName;
	String schoolId;

	ServerDao.RequestListener locationRequestListener = new CampusRequestListener(
			this);
	ServerDao.RequestListener commonRequestListener = new HomeDataRequestListener(
			this);
	private LocationUtils.LocationCallback locationCallback = new LocationReportCallback(
			this);
	/**
	 * Created in initView and reused for every check-in request, so each request overwrites the
	 * same keys.
	 */
	private Map signParams;
	/**
	 * Created in initView and reused for each banner request from 257 and from onActivityResult.
	 */
	Map cumpusParams;

	// ---------抢红包---------------//
	private List redPocketInfo;
	String redPocketId;
	private String redPocketPrice;

	@Override
	protected void onMessageReceived(Message msg) {
		super.onMessageReceived(msg);
		// Each case reads its server reply from this map; cases 1001, 1003, 1004 and 1006 skip
		// their work when it is null.
		Map info = (Map) msg.obj;
		switch (msg.what) {
		// General failure: closes the loading dialog and any red pocket dialog, then toasts the
		// server's ERRORDESTRIPTION text.
		case 1:
			loadingDialog.dismiss();
			if (redPocketDialog != null) {
				redPocketDialog.dismiss();
			}
			if (info != null) {
				String errorStr = (String) info.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, errorStr);
			}
			break;

		// Campus lookup result: a non-empty server name is saved as the current campus; otherwise
		// the saved campus is used, and the title falls back to "选择校区" when none is saved.
		case 257:
			if (info != null) {
				Log.i("INFO", "---AFTER---" + info.toString());
				// String.valueOf turns a missing name into the text "null", which isNullOrEmpty
				// treats as empty.
				schoolName = String.valueOf(info.get("m_schoolname"));
				schoolId = (String) info.get("m_schoolid");
				if (!CommonUtil.isNullOrEmpty(schoolName)) {
					Map cumpusMap = new HashMap<String, Object>();
					cumpusMap.put("cumpusid", schoolId);
					cumpusMap.put("cumpusname", schoolName);
					UserPrefs.saveCampus(getActivity(),
							cumpusMap);
				} else {
					Map param = UserPrefs.getCampus(getActivity());
					schoolName = (String) param.get("cumpusname");
					// With no saved campus, schoolId stays as returned by getCampus, and the
					// campus-gated buttons below test it before they navigate.
					schoolId = (String) param.get("cumpusid");
					if (CommonUtil.isNullOrEmpty(schoolName)) {
						schoolName = "选择校区";
					}
				}
				/** 请求首页轮播图 **/
				cumpusParams.put("JUDGEMETHOD", "FIRSTPAGE-CAROUSEPIC");
				cumpusParams.put("m_cumpusid", schoolId);
				// The banner reply comes back as 1003 or 1006, and both close the loading dialog
				// shown in initView.
				serverDao.ServerRequestCallback(cumpusParams,
						commonRequestListener);
				titleView.setText(schoolName);
			}
			break;
		case 258:// 位置信息服务器返回error
			Log.i("INFO", "258");
			// A second or later 258 skips the toast but still re-sends 257.
			if (errorCount == 0) {
				String error = String.valueOf(info.get("error"));
				CommonUtil.showToast(MyApplication.app, error);
				errorCount++;
			}
			// Without a campus from the server, fall back to the saved one as 257 does and load
			// the banners, which also closes the loading dialog.
			messageHandler.sendMessage(messageHandler.obtainMessage(257, info));
			break;

		case 1001:// 签到成功
			if (info != null) {
				String getscore = (String) info.get("m_getscore");
				showScoreDialog(getscore);
			}
			break;
		// Builds the URL list from the m_headpiclist field of each HEADPICLIST entry, keeping
		// server order.
		case 1003:// 获取banner成功
			loadingDialog.dismiss();
			if (info != null) {
				headPics = (List) info.get("HEADPICLIST");
				bannerUrls = new ArrayList();
				for (int i = 0; i < headPics.size(); i++) {
					Map bannerMap = (Map) headPics.get(i);
					String bannerUrl = (String) bannerMap.get("m_headpiclist");
					bannerUrls.add(bannerUrl);
				}
				showBanner();
			}
			break;
		// Red pocket reply from setUserVisibleHint: only the first entry is checked.
		case 1004:
			if (info != null) {
				//-----获得红包信息---//
				redPocketInfo = (List) info.get("GET-SETREDPOCKETINFO");
				Map redPocketItem = (Map) redPocketInfo.get(0);
				/** 是否在有效期内 **/
				double beganTime = Double.parseDouble((String)redPocketItem.get("m_begantime"));
				double now =Double.parseDouble( DateUtil.currentTimestamp());
				double endTime = Double.parseDouble((String)redPocketItem.get("m_endtime"));
				Log.i("INFO", "hongbao---" + redPocketItem.toString());
				redPocketId = (String) redPocketItem.get("m_id");
				redPocketPrice = (String) redPocketItem.get("m_price");
				// **红包仍有剩余可领**//
				if (beganTime<now && now <endTime &&
						Integer.parseInt((String) redPocketItem.get("m_setnum")) > 0 &&
						TextUtils.equals("0", (String) redPocketItem.get("m_flag")))
					showRedPocketDialog((String) redPocketItem.get("m_title"));
			}
			break;
		// After a successful grab, opens the grab screen with the price saved in 1004; the shared
		// intent still carries any extras added by earlier launches.
		case 1005:
			redPocketDialog.dismiss();
			intent.setClass(getActivity(), RobRedPocketActivity.class);
			intent.putExtra("PRICE", redPocketPrice);
			startActivity(intent);
			break;
		// Banner failure: shows an empty banner, then toasts the error.
		case 1006://轮播图获取失败
			loadingDialog.dismiss();
			if (info != null) {
				bannerUrls = new ArrayList();
				showBanner();
				String errorStr = (String) info.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, errorStr);
			}
		}
	}

	/**
	 * Entries from the last banner reply; each is a map that holds m_headpiclist.
	 */
	List headPics;

	public HomeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle savedInstance) {
		View view = layoutInflater
				.inflate(R.layout.fragment_home, viewGroup, false);
		// Must run before initView, which uses the injected bannerLayout and leftButton.
		ViewUtils.inject(this, view);
		// Delivers LoginEventType to onEventMainThread; onDestroy undoes this registration.
		EventBus.getDefault().register(this);
		initView();
		return view;
	}

	/** 定位 **/
	private void initLocation() {
		// High accuracy with GPS, bd09ll latitude/longitude, and a fix every 5000 ms until the
		// listener stops the client.
		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(myLocationListenner);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);// 设置定位频率
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Re-applies the scan button rule from initView after a login change: the button is visible
	 * only when logged in with m_role "1".
	 */
	public void onEventMainThread(LoginEventType event) {
		Log.i("INFO", "~~~~~1~~~~~");
		if (UserPrefs.isLoggedIn(getActivity())) {
			Map userInfo = UserPrefs
					.getUserInfo(getActivity());
			Log.i("INFO", "~~~~~~2~~~~:" + userInfo.get("m_role"));
			if ("1".equals(userInfo.get("m_role"))) {
				leftButton.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.GONE);
			}
		} else {
			leftButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible to a logged-in user, this requests red pocket info,
		// whose reply is 1004, and replaces serverDao with one built on the application context.
		if (this.getUserVisibleHint() && UserPrefs.isLoggedIn(getActivity())) {
			// The first page is made visible before it is attached, when getActivity() is null.
			serverDao = new ServerDao(MyApplication.app);
			Map userInfo = UserPrefs
					.getUserInfo(getActivity());
			/** 获得红包信息 **/
			Map reqParams = new HashMap<String, String>();
			reqParams.put("JUDGEMETHOD", "GET-ROBREDPOCKET-INFO");
			reqParams.put("m_name", userInfo.get("m_userid"));
			reqParams.put("m_session",
					userInfo.get("m_session"));
			serverDao.ServerRequestCallback(reqParams, commonRequestListener);
		}
	}

	/**
	 * The loading dialog is shown first; replies 1, 1003 and 1006 close it. The banner is 5:3.
	 * Example: a 1080 px wide screen gives a 1080×648 layout.
	 */
	private void initView() {
		loadingDialog = new ProgressDialogHelper(getActivity());
		loadingDialog.show("数据加载中...");
		if (UserPrefs.isLoggedIn(getActivity())) {
			Map userInfo = UserPrefs
					.getUserInfo(getActivity());
			if ("1".equals(userInfo.get("m_role"))) {
				leftButton.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.GONE);
			}
		} else {
			leftButton.setVisibility(View.GONE);
		}
		serverDao = new ServerDao(getActivity());
		hasLocated = false;
		intent = new Intent();
		int screenWidth = getActivity().getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth,
				(screenWidth * 3) / (5));
		bannerLayout.setLayoutParams(layoutParams);
		// Starts empty, so the banner shows nothing until 1003 supplies URLs.
		bannerUrls = new ArrayList();
		bannerTexts = new ArrayList();
		bannerView = new BannerView(getActivity(), bannerUrls, bannerTexts,
				bannerListener);
		bannerLayout.addView(bannerView);
		bannerLayout.setFocusable(true);
		bannerLayout.setFocusableInTouchMode(true);
		bannerLayout.requestFocus();

		signParams = new HashMap<String, Object>();
		cumpusParams = new HashMap<String, Object>();

		initLocation();

		Handler handler = new Handler();
		// Runs CampusInitTask once, 5000 ms after setup.
		handler.postDelayed(new CampusInitTask(this), 5000);

	}

	/** 轮播 **/
	private void showBanner() {
		for (int i = 0; i < bannerUrls.size(); i++) {
			bannerTexts.add(i + "");
		}
		bannerView.setUrlList(bannerUrls);
		bannerView.setStrList(bannerTexts);
		bannerView.initView();
		bannerLayout.setFocusable(true);
		bannerLayout.setFocusableInTouchMode(true);
		bannerLayout.requestFocus();
	}

	/**
	 * 扫一扫
	 */
	@OnClick(R.id.left_btn)
	public void scan_btnOnClick(View v) {

		intent.setClass(getActivity(), MipcaActivityCapture.class);
		startActivity(intent);
	}

	@OnClick(R.id.search)
	public void searchOnClick(View v) {

		intent.setClass(getActivity(), SearchActivity.class);
		startActivity(intent);
	}

	/**
	 * The chosen campus returns through onActivityResult.
	 */
	@OnClick(R.id.city_ll)
	private void chooseMyLocation(View v) {

		intent.setClass(getActivity(), ChooseMyLocationActvity.class);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chooser returns the name in LOC and the id in LOCid. They are saved as the current
		// campus, and banners are reloaded for it.
		if (requestCode == this.requestCode && resultCode == 102) {
			String locCollege = data.getStringExtra("LOC");
			schoolId = data.getStringExtra("LOCid");
			Log.i("INFO", "locCollegeId:----" + schoolId);
			titleView.setText(locCollege);
			Map cumpusMap = new HashMap<String, String>();
			cumpusMap.put("cumpusid", schoolId);
			cumpusMap.put("cumpusname", locCollege);
			UserPrefs.saveCampus(getActivity(), cumpusMap);
			loadingDialog.show("数据加载中...");
			cumpusParams.put("JUDGEMETHOD", "FIRSTPAGE-CAROUSEPIC");
			cumpusParams.put("m_cumpusid", schoolId);
			serverDao.ServerRequestCallback(cumpusParams, commonRequestListener);
		}
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onDestroy() {
		// Disarms the pending CampusInitTask, which would stop the client cleared below.
		hasLocated = true;
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		locationClient.stop();
		locationClient = null;
		// Sets the exit flag on whichever ServerDao is current.
		if (serverDao != null)
			serverDao.exit = true;
	}

	/**
	 * This button, like hot, mall and food below, does nothing but toast "请选择校区~" until schoolId
	 * is non-empty. It passes the id as the extra "schoolid".
	 */
	@OnClick(R.id.btn24)
	private void discountOnClick(View v) {
		if(!CommonUtil.isNullOrEmpty(schoolId))
		{
		intent.setClass(getActivity(), DiscountGoodsActivity.class);
		intent.putExtra("schoolid", schoolId);
		startActivity(intent);
		}
		else
		{
			CommonUtil.showShortToast("请选择校区~");
		}

	}

	
	/******************************* 24小时热销D ******************************/
	
	@OnClick(R.id.btn25)
	private void hotOnClick(View v) {
		if(!CommonUtil.isNullOrEmpty(schoolId))
		{
		intent.setClass(getActivity(), HotGoodsActivity.class);
		intent.putExtra("schoolid", schoolId);
		startActivity(intent);
		}
		else
		{
			CommonUtil.showShortToast("请选择校区~");
		}

	}

	/*************************************** 签到D ****************************************/

	

	@OnClick(R.id.btn26)
	private void signOnClick(View v) {
		// Logged-in users send a SIGNUPGETSCORE request with their id and session, and reply 1001
		// shows the score. Others are sent to the login screen.
		if (UserPrefs.isLoggedIn(getActivity())) {
			Map userInfo = UserPrefs
					.getUserInfo(getActivity());
			signParams.put("JUDGEMETHOD", "SIGNUPGETSCORE");
			signParams.put("m_name", (String) userInfo.get("m_userid"));
			signParams.put("m_session", (String) userInfo.get("m_session"));
			serverDao.ServerRequestCallback(signParams, commonRequestListener);
		} else {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}

	/*************************************** 求职D ****************************************/
	
	
	@OnClick(R.id.btn27)
	private void jobOnClick(View v) {
		intent.setClass(getActivity(), PartTimtJobActivity.class);
		startActivity(intent);
	}
	
	/*************************************** 超级D ****************************************/
	
	@OnClick(R.id.btn29)
	private void superOnClicl(View v) {
		if(!CommonUtil.isNullOrEmpty(schoolId))
		{
			intent.setClass(getActivity(), YKLmallActivity.class);
			intent.putExtra("schoolid", schoolId);
			startActivity(intent);
		}
		else
		{
			CommonUtil.showShortToast("请选择校区~");
		}

	}
	
	
	/*************************************** 查看更多----美食工场D ****************************************/

	
	@OnClick(R.id.btn57)
	private void foodOnClicl(View v) {
		// Requires a campus but passes no id; it opens a placeholder screen with a fixed title.
		if(!CommonUtil.isNullOrEmpty(schoolId))
		{
			Intent intent = new Intent(getActivity(),HintActivity.class);
			intent.putExtra("TITLE", "小象美食");
			startActivity(intent);
		}
		else
		{
			CommonUtil.showShortToast("请选择校区~");
		}

	}

	
	/*************************************** 海淘D ****************************************/
	
	
	@OnClick(R.id.btn58)
	private void overseaOnClicl(View v) {
		Intent intent = new Intent(getActivity(),HintActivity.class);
		intent.putExtra("TITLE", "海外购");
		startActivity(intent);
	}

	/**
	 * Shows a 300×200 dp dialog holding the earned score. Example: density 2.0 gives 600×400 px.
	 */
	private void showScoreDialog(String score) {
		float screenDensity = getResources().getDisplayMetrics().density;
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.show();
		Window window = dialog.getWindow();
		// Set after show(), so the dialog's own layout does not replace it.
		window.setContentView(R.layout.activity_qiandao);
		window.setLayout((int) (300 * screenDensity),
				(int) (200 * screenDensity));
		TextView jifen = (TextView) window.findViewById(R.id.jifen);
		jifen.setText(score);
	}

	/*********************************************** 抢红包D *****************************************************/

	AlertDialog redPocketDialog;

	/**
	 * A 250×300 dp dialog that ignores touches outside it. Open hands off to
	 * RedPocketRobClickListener and close to CancelProgressClickListener.
	 */
	private void showRedPocketDialog(String redPocketTitle) {
		float screenDensity = getResources().getDisplayMetrics().density;

		redPocketDialog = new AlertDialog.Builder(getActivity()).create();
		redPocketDialog.show();

		Window window = redPocketDialog.getWindow();
		redPocketDialog.setCanceledOnTouchOutside(false);
		window.setContentView(R.layout.dialog_hongbao);
		window.setLayout((int) (250 * screenDensity),
				(int) (300 * screenDensity));
		TextView title = (TextView) window.findViewById(R.id.title_tv);
		title.setText(redPocketTitle);
		View open = window.findViewById(R.id.open_btn);
		View close = window.findViewById(R.id.close_btn);

		open.setOnClickListener(new RedPocketRobClickListener(this));
		close.setOnClickListener(new CancelProgressClickListener(this));
	}

	/**
	 * Flips the view about its own centre from one angle to another, 600 ms per turn. It repeats
	 * without end, and fillAfter keeps the last frame.
	 */
	void rotateView(View v, float from, float to) {
		final float centerX = v.getWidth() / 2.0f;
		final float centerY = v.getHeight() / 2.0f;
		FlipAnimation anim = new FlipAnimation(from, to, centerX, centerY,
				0.0f, true);
		anim.setDuration(600);
		anim.setFillAfter(true);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		v.startAnimation(anim);
	}
}
