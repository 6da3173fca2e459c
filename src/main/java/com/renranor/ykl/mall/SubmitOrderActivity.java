/*
 * Builds and submits an order from goods passed in the launching Intent. initData reads the goods
 * price, the discounted price and a list of ParcelableMap goods. It then sends seven requests
 * through requestListener: order info, delivery fee, points conversion, address, usable red
 * packets, pay ways and the largest activity discount. The user toggles points, picks an address
 * and red packets in other activities, and chooses indoor or online pay; each discount change
 * recomputes totalPrice as goods price minus discountSum plus feeTotal. settleOnClick checks the
 * pay type and the address, then sends SUBMIT-ORDER with the collected values.
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.base.BaseFragmentActivity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.ParcelableMap;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;
import com.renranor.ykl.widget.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单提交
 */
@ContentView(R.layout.activity_submitorder)
public class SubmitOrderActivity extends BaseFragmentActivity {

    /**
     * Does nothing; every request is sent once from initData.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Redraws the goods list after its contents change; package-private so other classes in the
     * package can call it.
     */
    void refreshGoodsList() {
        listAdapter.notifyDataSetChanged();
    }

	@ViewInject(R.id.notice)
	private TextView noticeText;
	@ViewInject(R.id.notice2)
	private TextView noticeText2;
	@ViewInject(R.id.discount_full)
	TextView discountFullText;	// 满折
	@ViewInject(R.id.online_layout)
	private RelativeLayout onlineLayout;
	@ViewInject(R.id.indoor_layout)
	RelativeLayout indoorLayout;
	@ViewInject(R.id.havediscount)
	TextView haveDiscountText;
	@ViewInject(R.id.haveaddress)
	LinearLayout haveAddressLayout;
	@ViewInject(R.id.noaddress)
	RelativeLayout noAddressLayout;
	@ViewInject(R.id.name)
	TextView nameText;
	@ViewInject(R.id.phone)
	TextView phoneText;
	@ViewInject(R.id.address)
	TextView addressText;
	@ViewInject(R.id.isdefault)
	TextView isDefaultText;
	@ViewInject(R.id.listview)
	private NoScrollListView goodsListView;
	@ViewInject(R.id.online_btn)
	private RadioButton onlineButton;
	@ViewInject(R.id.indoor_btn)
	private RadioButton indoorButton;
	@ViewInject(R.id.redpackage_num)
	private TextView redPacketNumText;
	@ViewInject(R.id.jifen_num)
	TextView jifenNumText;
	@ViewInject(R.id.discount)
	TextView discountText;
	@ViewInject(R.id.fee_num)
	TextView feeNumText;
	@ViewInject(R.id.message)
	private EditText messageEdit;
	@ViewInject(R.id.totalprice)
	TextView totalPriceText;
	@ViewInject(R.id.total)
	TextView totalText;
	@ViewInject(R.id.notenough_layout)
	LinearLayout notEnoughLayout;
	@ViewInject(R.id.exchange_layout)
	LinearLayout exchangeLayout; // 积分兑换
	private String remark;
	String goodsPrice;
	MyListAdapter listAdapter;
	/**
	 * "1" for indoor and "2" for online, set by the two layout clicks; initData starts it at "2".
	 */
	String payType = "";
	/**
	 * Added into every total recomputation; being an int, the fee adds whole units only.
	 */
	int feeTotal = 0;
	double totalPrice = 0;
	double lastTotal = 0;
	double scoreAmount = 0;
	double extraAmount = 0;
	double discountTotal = 0;
	/**
	 * Discount total shown in haveDiscountText; the points toggle and the red packet result both
	 * adjust it before the total is recomputed.
	 */
	double discountSum = 0;
	/**
	 * Starts at "0" so redOnClick can parse it before any red packet has been picked.
	 */
	private String redPocketPrice = "0"; // 总共使用的红包的金额
	private double redPocketValue = 0;
	/**
	 * Discount without the red packet share; redOnClick sets it, and the red packet result adds
	 * the new amount onto it.
	 */
	double discountBase = 0;
	private boolean jifenChecked = true;
	/**
	 * Always two decimals and at least one integer digit: 87 formats as 87.00 and 0.5 as 0.50.
	 */
	DecimalFormat priceFormat = new DecimalFormat("######0.00");
	/**
	 * Ids of the chosen red packets; replaced by splitting the comma list returned with result
	 * code 4.
	 */
	String[] redPocketIds = new String[]{""};
	// handler消息
	Handler handler = new SubmitOrderHandler(this);
	// 回调接口
	private ServerDao.RequestListener requestListener = new SubmitOrderRequestListener(this);
	@ViewInject(R.id.jifen_rb)
	private RadioButton jifenButton;
	String orderNo;
	private ArrayList goodsParcels;
	private ArrayList goodsMaps;
	private Map orderInfoParams;
	private Map feeParams;
	private Map scoreParams;
	private Map addressParams;
	private Map submitParams;
	private Map redPocketParams;
	private Map payWayParams;
	private Map maxSubParams;
	private Map userInfo;
	List orderGoods;
	List addressList;
    private ServerDao serverDao;
    String patchFeeValue;
    String scoreValue;
    String scorePriceValue;
    String scoreSelected;
    String scorePriceSelected;
    boolean addressChosen;
    String addressDetail;
    String linkPerson;
    String linkPhone;
    String activitySubPrice; // 活动满折金额
    String discountGoodsPrice;
    String realGoodsPrice;
    String maxDiscount;
    String maxPrice;
    ProgressDialogHelper loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
	}

	private synchronized void initData() {


		payType = "2";
		onlineButton.setChecked(true);
		indoorButton.setChecked(false);

		haveAddressLayout.setVisibility(View.GONE);
		noAddressLayout.setVisibility(View.VISIBLE);
		loadingDialog = new ProgressDialogHelper(this);

		addressChosen = false;

		// Kept as a String and parsed with Double.valueOf for every total, so the price extra must
		// be numeric.
		goodsPrice = this.getIntent().getStringExtra("price");
		realGoodsPrice = goodsPrice;
		discountGoodsPrice = this.getIntent().getStringExtra("disgoodsprice");
		// A missing disgoodsprice extra becomes "0".
		if (discountGoodsPrice == null) {
			discountGoodsPrice = "0";
		}
		discountSum = 0;
		haveDiscountText.setText("\uffe5" + priceFormat.format(discountSum));
		discountBase = discountSum;
		// totalPrice is still 0 here, so lastTotal also starts at 0.
		lastTotal = totalPrice;
		// Both totals first show the raw Intent strings; formatted values appear only after a
		// recalculation.
		totalPriceText.setText("\uffe5" + realGoodsPrice);
		totalText.setText("\uffe5" + goodsPrice);
		goodsParcels = this.getIntent().getParcelableArrayListExtra("goods");

		goodsMaps = new ArrayList();
		// The goods extra must be present, and each element must be a ParcelableMap; its inner Map
		// is what the order requests send as m_buygoodsinfo.
		for (int i = 0; i < goodsParcels.size(); i++) {
			goodsMaps.add(((ParcelableMap) goodsParcels.get(i)).getMap());
		}
		// 下单信息
		orderInfoParams = new HashMap();
		userInfo = UserPrefs.getUserInfo(this);
		serverDao = new ServerDao(this);
		orderInfoParams.put("JUDGEMETHOD", "ORDER-INFORMATION");
		orderInfoParams.put("m_name", (String)userInfo.get("m_userid"));
		orderInfoParams.put("m_session", (String)userInfo.get("m_session"));
		orderInfoParams.put("m_buygoodsinfo", goodsMaps);
		serverDao.ServerRequestCallback(orderInfoParams, requestListener);

		// 配送费
		feeParams = new HashMap();
		feeParams.put("JUDGEMETHOD", "ORDER-GETDISTRITIONFEE");
		feeParams.put("m_allprice", goodsPrice);
		serverDao = new ServerDao(this);
		serverDao.ServerRequestCallback(feeParams, requestListener);

		// 积分
		scoreParams = new HashMap();
		scoreParams.put("JUDGEMETHOD", "ORDER-GETSCORECONVERTINFO");
		scoreParams.put("m_name", (String)userInfo.get("m_userid"));
		scoreParams.put("m_allprice", goodsPrice);
		scoreParams.put("m_session", (String)userInfo.get("m_session"));
		serverDao = new ServerDao(this);
		serverDao.ServerRequestCallback(scoreParams, requestListener);

		// 收货地址
		addressParams = new HashMap();
		addressParams.put("JUDGEMETHOD", "ADDRESSMANAGW-GET");
		addressParams.put("m_name", (String)userInfo.get("m_userid"));
		addressParams.put("m_session", (String)userInfo.get("m_session"));
		// The red packet, pay way and largest-discount requests below reuse this instance instead
		// of creating new ones.
		serverDao = new ServerDao(this);
		serverDao.ServerRequestCallback(addressParams, requestListener);

		// 可使用的红包
		redPocketParams = new HashMap();
		redPocketParams.put("JUDGEMETHOD", "ORDER-CONVERTREDPOCKET");
		redPocketParams.put("m_name", (String)userInfo.get("m_userid"));
		redPocketParams.put("m_session", (String)userInfo.get("m_session"));
		serverDao.ServerRequestCallback(redPocketParams, requestListener);

		// 支付列表
		payWayParams = new HashMap();
		payWayParams.put("JUDGEMETHOD", "SUBMITORDER-GETPAYWAY");
		serverDao.ServerRequestCallback(payWayParams, requestListener);

		// 最大满折
		maxSubParams = new HashMap();
		maxSubParams.put("JUDGEMETHOD","ACTIVITY-MAXSUB");
		maxSubParams.put("m_allprice", goodsPrice);
		// m_flag is "0" here, while the order submission sends "1"; m_shopid is "0" in both.
		maxSubParams.put("m_flag", "0");
		maxSubParams.put("m_shopid", "0");
		serverDao.ServerRequestCallback(maxSubParams, requestListener);

		// Starts with a null list, so no goods rows show until the adapter's list field is set and
		// refreshGoodsList runs.
		listAdapter = new MyListAdapter(null);
		goodsListView.setAdapter(listAdapter);
		// Image loading pauses only while the list flings, not during a slow scroll.
		goodsListView.setOnScrollListener(new PauseOnScrollListener(XUtilsHolder.getBitmapUtils(MyApplication.app),
				false, true));

		isDefaultText.setVisibility(View.GONE);
	}

	@OnClick(R.id.left)
	private void leftOnClick(View view) {
		finish();
	}

	@OnClick(R.id.jifen_rb)
	private void jifenOnClick(View view){

		// jifenChecked starts true, so the first tap unchecks. Example: goods price 100,
		// discountSum 15 including scoreAmount 5, and feeTotal 3. Unchecking gives discountSum 10
		// and a total of 93.00; checking again gives 15 and 88.00.
		if(!jifenChecked){
			jifenChecked = true;
			jifenButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_pre3x));
			// Restores the conversion values so the submission sends them again.
			scoreSelected = scoreValue;
			scorePriceSelected = scorePriceValue;
			discountSum += scoreAmount;
			// discountBase follows the sum so a later red packet result builds on the updated
			// value.
			discountBase = discountSum;
			haveDiscountText.setText("\uffe5" + priceFormat.format(discountSum));
			totalPrice = Double.valueOf(goodsPrice) - discountSum + feeTotal;
			totalText.setText("\uffe5" + priceFormat.format(totalPrice));
		}else{
			jifenChecked = false;
			jifenButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.check3x));
			// With points unchecked, both points fields go out as "0" on submission.
			scoreSelected = "0";
			scorePriceSelected = "0";
			discountSum -= scoreAmount;
			discountBase = discountSum;
			haveDiscountText.setText("\uffe5" + priceFormat.format(discountSum));
			totalPrice = Double.valueOf(goodsPrice) - discountSum + feeTotal;
			totalText.setText("\uffe5" + priceFormat.format(totalPrice));
		}
	}

	@OnClick(R.id.haveaddress)
	private void haveaddressOnClick(View view){
		Intent intent = new Intent(this, ManageAddressActivity.class);
		intent.putExtra("flag", 1);
		startActivityForResult(intent, 2);
	}


	@OnClick(R.id.noaddress)
	private void noaddressOnClick(View view){
        Intent intent = new Intent(this, ManageAddressActivity.class);
        intent.putExtra("flag", 1);
		startActivityForResult(intent, 2);
	}


	@OnClick(R.id.redpocket_layout)
	private void redOnClick(View view){
		Intent intent = new Intent(this, MyRedPacketActivity2.class);
		String str = haveDiscountText.getText().toString();	// 已有折扣
		// Drops the leading character of the shown discount and subtracts the current red packet
		// amount, leaving the base that the next red packet adds to. Example: a shown 15.00 with
		// redPocketPrice "5" gives discountBase 10.0.
		discountBase = Double.valueOf(str.substring(1,str.length())) - Double.valueOf(redPocketPrice);
		intent.putExtra("totalprice", Double.valueOf(goodsPrice));
		intent.putExtra("maxdiscount", maxDiscount);
		intent.putExtra("maxprice", maxPrice);
        // Request code 4; onActivityResult branches on a result code of 4 instead.
        startActivityForResult(intent, 4);
			}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode only; requestCode is not checked, and 1001 leaves everything
		// unchanged.
		if(resultCode == 1001){

		}else if(resultCode == 4){
			// The id extra is a comma-separated list; each id is printed to stdout.
			redPocketIds = data.getStringExtra("id").split(",");

			for (int i = 0; i < redPocketIds.length; i++) {
				System.out.println(redPocketIds[i]);
		}
		redPocketPrice = data.getStringExtra("price");
			// Caps the red packet at maxPrice, which must already hold a number. Example: price
			// "8" with maxPrice "6" becomes "6". From discountBase 10 the sum is then 16, and with
			// goods price 100 and fee 3 the total is 87.00.
			if (Double.valueOf(redPocketPrice) > Double.valueOf(maxPrice)) {
				redPocketPrice = maxPrice;
			}
		float redPocketAmount = (float)Double.valueOf(redPocketPrice).doubleValue();
		redPacketNumText.setText("-\uffe5" + String.valueOf(redPocketAmount));
			// Resets to the base from redOnClick before adding, so a second pick replaces the
			// earlier red packet amount instead of stacking on it.
			discountSum = discountBase;
		discountSum = Double.valueOf(redPocketAmount)+discountSum;
			haveDiscountText.setText("\uffe5" + priceFormat.format(discountSum));
			totalPrice = Double.valueOf(goodsPrice) - discountSum + feeTotal;
			totalText.setText("\uffe5" + priceFormat.format(totalPrice));
		}else if(resultCode == 2){
			nameText.setText(data.getStringExtra("name"));
			linkPerson = data.getStringExtra("name");
			phoneText.setText(data.getStringExtra("phone"));
			linkPhone = data.getStringExtra("phone");
			addressText.setText(data.getStringExtra("address"));
			addressDetail = data.getStringExtra("address");
			haveAddressLayout.setVisibility(View.VISIBLE);
			noAddressLayout.setVisibility(View.GONE);
			addressChosen = true;
			// The flag extra must be present; "1" shows the default-address marker.
			if(data.getStringExtra("flag").equals("1")){
				isDefaultText.setVisibility(View.VISIBLE);
			}else{
				isDefaultText.setVisibility(View.GONE);
			}

		}
	}

	@OnClick(R.id.indoor_layout)
	private void indoorOnClick(View view){
		payType = "1";
		onlineButton.setChecked(false);
		indoorButton.setChecked(true);
	}


	@OnClick(R.id.online_layout)
	private void onlineOnClick(View view){
		payType = "2";
		onlineButton.setChecked(true);
		indoorButton.setChecked(false);
	}

	/**
	 * 点击结算
	 */
	@OnClick(R.id.settle)
	private synchronized void settleOnClick(View vew){

		// Two checks run in order: first a pay type, then an address chosen through result code 2.
		if (payType.equals("")) {
			CommonUtil.showToast(this, "\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
		} else {
			if(addressChosen){

				// Made non-cancelable while the submission request is pending.
				loadingDialog.show("\u63d0\u4ea4\u4e2d...");
				loadingDialog.setCancelable(false);
				remark = messageEdit.getText().toString();
				submitParams = new HashMap();
				submitParams.put("JUDGEMETHOD", "SUBMIT-ORDER");
				submitParams.put("m_name", (String)userInfo.get("m_userid"));
				submitParams.put("m_session", (String)userInfo.get("m_session"));
				submitParams.put("m_address", addressDetail);
				submitParams.put("m_linkperson", linkPerson);
				submitParams.put("m_linkphone", linkPhone);
				// Points values are the ones left by the toggle, or "0" when it is unchecked.
				submitParams.put("m_score", scoreSelected);
				submitParams.put("m_scoreprice", scorePriceSelected);
				submitParams.put("m_paytype", payType);
				submitParams.put("m_patchfee", patchFeeValue);
				submitParams.put("m_remark", remark);
				submitParams.put("m_buygoodsinfo", goodsMaps);
				submitParams.put("m_goodsprice", goodsPrice);
				submitParams.put("m_flag", "1");
				submitParams.put("m_shopid","0");
				submitParams.put("m_activitysub", activitySubPrice);
				// 实际支付的钱
				submitParams.put("m_realprice", String.valueOf((float)totalPrice));
				// Parsed and reprinted as a double, so "0" is sent as "0.0".
				submitParams.put("m_redpocket", String.valueOf(Double.valueOf(redPocketPrice)));
				submitParams.put("m_cumpusid", UserPrefs.getCampusId());
				// The id array is copied into a List for the request map.
				List redPocketIdList = new ArrayList<>();
				for (int i = 0; i < redPocketIds.length; i++) {
					redPocketIdList.add(redPocketIds[i]);
				}
				submitParams.put("m_redpocketid", redPocketIdList);
				// A fresh ServerDao for the submission; onDestroy later acts on this one.
				serverDao = new ServerDao(this);
				serverDao.ServerRequestCallback(submitParams, requestListener);
			}else{
				CommonUtil.showLongToast("\u8bf7\u9009\u62e9\u6536\u8d27\u5730\u5740");
			}
		}



	}


	class MyListAdapter extends BaseAdapter {

		public List list;
		public LayoutInflater inflater = LayoutInflater
				.from(SubmitOrderActivity.this);

		public MyListAdapter(List list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Return null and 0 for every position; getView reads rows straight from list.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_goodsinorder, null);
				holder.goodspic = (ImageView) convertView.findViewById(R.id.goods_pic);
				holder.title = (TextView) convertView
						.findViewById(R.id.title);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			if (list != null) {
				Map goods = (Map) list.get(position);
				// Goods rows here use m_piclist, m_price and m_num. The tag check skips reloading
				// a recycled ImageView that already shows the same URL.
				String goodsPic = (String) goods.get("m_piclist");
				// Tag错位
				if (goodsPic == null || !goodsPic.equals(holder.goodspic.getTag())) {
					XUtilsHolder.getBitmapUtils(SubmitOrderActivity.this).display(holder.goodspic,
							goodsPic);
					holder.goodspic.setTag(goodsPic);
				}

				holder.title.setText((String) (goods.get("m_name")));
				holder.price.setText("\uffe5" + (String)(goods.get("m_price")));
				holder.count.setText((String)(goods.get("m_num")));
			}
			return convertView;
		}

	}

	/**
	 * Child views of one goods row, cached in the row's tag.
	 */
	public class ViewHolder {
		public ImageView goodspic;
		public TextView title;
		public TextView price;
		public TextView count;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the ServerDao held last gets its exit flag: the submission one after settling,
		// otherwise the one made for the address request.
		if (serverDao !=null) {
			serverDao.exit = true;
		}
	}

}
