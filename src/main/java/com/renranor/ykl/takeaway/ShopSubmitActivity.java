/*
 * Builds the takeaway order confirmation screen. The intent supplies the shop name, the shop id,
 * the goods total and the goods as ParcelableMap entries. initData fires five ServerDao requests:
 * address, order information, red packets, delivery fee and maximum activity reduction. Their
 * replies go to SubmitOrderRequestListener and SubmitOrderHandler, which are given this activity.
 * The user picks a payment type, an address through ManageAddressActivity and red packets through
 * MyRedPacketActivity2; onActivityResult recomputes the discount and the amount to pay, and settle
 * sends a SUBMIT-ORDER request built from these fields.
 */
package com.renranor.ykl.takeaway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.entities.AnyEventType;
import com.renranor.ykl.mall.ManageAddressActivity;
import com.renranor.ykl.mall.MyRedPacketActivity2;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.ParcelableMap;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.widget.NoScrollListView;
import com.ypy.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交订单：选择收货地址、支付方式和红包后提交外卖订单
 */
@ContentView(R.layout.activity_shopsubmit)
public class ShopSubmitActivity extends Activity {

	@ViewInject(R.id.discount)
	TextView discountText;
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
	@ViewInject(R.id.online_layout)
	private RelativeLayout onlineLayout;
	@ViewInject(R.id.online_btn)
	private RadioButton onlineButton;
	@ViewInject(R.id.indoor_layout)
	private RelativeLayout indoorLayout;
	@ViewInject(R.id.indoor_btn)
	private RadioButton indoorButton;

	@ViewInject(R.id.listview)
	private NoScrollListView goodsListView;

	@ViewInject(R.id.redpackage_layout)
	private RelativeLayout redPacketLayout;
	@ViewInject(R.id.redpackage_num)
	private TextView redPacketNumText;
	@ViewInject(R.id.shopname)
	private TextView shopNameText;
	@ViewInject(R.id.delivery)
	TextView deliveryText;
	@ViewInject(R.id.baozhuang)
	private TextView packagingText;
	@ViewInject(R.id.message)
	private EditText messageEdit;
	@ViewInject(R.id.shouldpay)
	TextView shouldPayText;
	@ViewInject(R.id.youhui)
	TextView discountPriceText;
	@ViewInject(R.id.isdefault)
	TextView defaultText;
	@ViewInject(R.id.totalprice)
	private TextView totalPriceText;

	/**
	 * payType starts empty so the settle check can detect "no method chosen", but initData sets it
	 * to "2" (online) before any click, so that toast never shows.
	 */
	String payType = "", contactName, contactPhone, address, patchFee,
			otherFee, totalPrice;

	/**
	 * shopId comes from the intent; remark is read from the message box only when settle is
	 * tapped.
	 */
	private String shopId, remark;

	/** 实付 **/
	double realPrice;

	/** 折扣金额 **/
	double discountAmount;

	/** 红包金额 **/
	private String redPacketPrice = "0";

	/** 提交上去的红包id **/
	String redPacketIds[] = { "" };

	/** 不含红包的折扣金额 **/
	double priceBeforeRedPacket;

	/** 可使用红包的最大价格 **/
	String maxRedPacketPrice;

	/**
	 * Always gives two decimals and at least one integer digit, e.g. 12.5 becomes "12.50" and 0.4
	 * becomes "0.40".
	 */
	DecimalFormat priceFormat = new DecimalFormat("######0.00");

	private ServerDao serverDao;
	ProgressDialogHelper progressDialog;
	/**
	 * The handler and the listener are built at field initialisation and hold this activity, so
	 * replies can reach its fields.
	 */
	Handler handler = new SubmitOrderHandler(this);
	private ServerDao.RequestListener requestListener = new SubmitOrderRequestListener(
			this);
	private Map addressParams, userInfo, submitParams, orderInfoParams,
			maxSubParams, redPacketParams, deliveryFeeParams;
	private ArrayList goodsList;
	MyListAdapter goodsAdapter;
	// 地址、商品信息列表及回复中的值，由SubmitOrderHandler填写
	List<Map<String, String>> addresses, orderGoods;
	String redPacketPercent, orderNo, subPrice;

	private ArrayList<ParcelableMap> goodsParcels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		// Online payment ("2") is the default, and the radio buttons are set to match payType.
		payType = "2";
		onlineButton.setChecked(true);
		indoorButton.setChecked(false);
		Intent intent = this.getIntent();
		shopNameText.setText(intent.getStringExtra("shopname"));
		shopId = intent.getStringExtra("shopid");

		// Fees and discount start at zero, so priceBeforeRedPacket also starts at 0 until
		// redOnClick derives it.
		patchFee = "0";
		otherFee = "0";
		discountAmount = 0;
		priceBeforeRedPacket = discountAmount;
		totalPrice = intent.getStringExtra("totalprice");

		// 提交上去的实付金额，初始为商品总价
		realPrice = Double.valueOf(totalPrice);

		// 显示出去的数据
		totalPriceText.setText("￥" + totalPrice);
		discountPriceText.setText("￥" + String.valueOf(discountAmount));
		// Shown without priceFormat, so a total of "25" displays as "￥25.0", while
		// onActivityResult later shows two decimals.
		shouldPayText
				.setText("￥"
						+ String.valueOf(Double.valueOf(totalPrice)
								+ Double.valueOf(patchFee)
								+ Double.valueOf(otherFee) - discountAmount));

		serverDao = new ServerDao(this);
		userInfo = UserPrefs.getUserInfo(this);
		progressDialog = new ProgressDialogHelper(this);

		addressParams = new HashMap();
		addressParams.put("JUDGEMETHOD", "ADDRESSMANAGW-GET");
		addressParams.put("m_name", (String) userInfo.get("m_userid"));
		addressParams.put("m_session", (String) userInfo.get("m_session"));
		serverDao = new ServerDao(this);
		progressDialog.show("加载数据中...");
		serverDao.ServerRequestCallback(addressParams, requestListener);

		goodsList = new ArrayList();
		// The parcels are unwrapped into plain maps once, and this goodsList is sent both here and
		// in the SUBMIT-ORDER request.
		goodsParcels = this.getIntent().getParcelableArrayListExtra("goods");
		for (int i = 0; i < goodsParcels.size(); i++) {
			goodsList.add(goodsParcels.get(i).getMap());
		}

		orderInfoParams = new HashMap();
		orderInfoParams.put("JUDGEMETHOD", "ORDER-INFORMATION");
		orderInfoParams.put("m_name", (String) userInfo.get("m_userid"));
		orderInfoParams.put("m_session", (String) userInfo.get("m_session"));
		orderInfoParams.put("m_buygoodsinfo", goodsList);

		serverDao.ServerRequestCallback(orderInfoParams, requestListener);

		// 红包
		redPacketParams = new HashMap();
		redPacketParams.put("JUDGEMETHOD", "ORDER-CONVERTREDPOCKET");
		redPacketParams.put("m_name", (String) userInfo.get("m_userid"));
		redPacketParams.put("m_session", (String) userInfo.get("m_session"));

		serverDao.ServerRequestCallback(redPacketParams, requestListener);

		deliveryFeeParams = new HashMap();
		deliveryFeeParams.put("JUDGEMETHOD", "ORDER-GETDISTRITIONFEE");
		// This request carries only the goods total, with no user id or session.
		deliveryFeeParams.put("m_allprice", totalPrice);

		serverDao.ServerRequestCallback(deliveryFeeParams, requestListener);

		maxSubParams = new HashMap();
		maxSubParams.put("JUDGEMETHOD", "ACTIVITY-MAXSUB");
		maxSubParams.put("m_allprice", totalPrice);
		maxSubParams.put("m_flag", "2");
		maxSubParams.put("m_shopid", shopId);

		serverDao.ServerRequestCallback(maxSubParams, requestListener);

		// The adapter starts with a null list, so getCount returns 0 and no goods rows show until
		// its list is assigned.
		goodsAdapter = new MyListAdapter(null);
		goodsListView.setAdapter(goodsAdapter);
	}

	@OnClick(R.id.settle)
	private void settleOnClick(View v) {
		if (payType.equals("")) {
			CommonUtil.showToast(this, "请选择支付方式");
		} else {
			// hasAddress is set to true only by an address result in onActivityResult, so settle
			// needs an address picked first.
			if (hasAddress) {
				submitParams = new HashMap();
				progressDialog.show("提交中...");

				remark = messageEdit.getText().toString();

				submitParams.put("JUDGEMETHOD", "SUBMIT-ORDER");
				submitParams.put("m_name", (String) userInfo.get("m_userid"));
				submitParams.put("m_session",
						(String) userInfo.get("m_session"));

				submitParams.put("m_address", address);
				submitParams.put("m_linkperson", contactName);
				submitParams.put("m_linkphone", contactPhone);
				submitParams.put("m_paytype", payType);// 1货到付款 2在线支付
				submitParams.put("m_patchfee", patchFee);
				submitParams.put("m_remark", remark);// 备注
				submitParams.put("m_buygoodsinfo", goodsList);// 购物车的商品信息
				// m_goodsprice is the raw intent total, while m_realprice is the total plus fees
				// minus discount, formatted.
				submitParams.put("m_goodsprice", totalPrice);
				submitParams.put("m_flag", "2");
				submitParams.put("m_shopid", shopId);
				submitParams.put("m_score", "0");
				submitParams.put("m_scoreprice", "0");
				submitParams.put("m_activitysub", "0");
				// For example, a realPrice of 23.5 is sent as "23.50".
				submitParams.put("m_realprice",
						priceFormat.format(realPrice));

				// Reparsing normalises the string, so a red packet price of "5" is sent as "5.0".
				submitParams.put("m_redpocket",
						String.valueOf(Double.valueOf(redPacketPrice)));

				// The split ids are copied into a list, e.g. an id extra "a,b" becomes the two
				// entries a and b.
				List<String> redPacketIdList = new ArrayList<String>();
				for (int i = 0; i < redPacketIds.length; i++) {
					redPacketIdList.add(redPacketIds[i]);
				}
				submitParams.put("m_redpocketid", redPacketIdList);

				serverDao = new ServerDao(this);
				serverDao.ServerRequestCallback(submitParams, requestListener);
			} else {
				CommonUtil.showLongToast("请选择收货地址");
			}
		}
	}

	@OnClick(R.id.left_btn)
	private void leftOnClick(View v) {
		EventBus.getDefault().post(new AnyEventType("refresh"));
		this.finish();
	}

	@OnClick(R.id.haveaddress)
	private void haveaddressOnClick(View v) {
		Intent intent = new Intent(this, ManageAddressActivity.class);
		intent.putExtra("flag", 1);
		startActivityForResult(intent, 2);
	}

	@OnClick(R.id.noaddress)
	private void noaddressOnClick(View v) {
		Intent intent = new Intent(this, ManageAddressActivity.class);
		intent.putExtra("flag", 1);
		startActivityForResult(intent, 2);
	}

	@OnClick(R.id.online_layout)
	private void onlineOnClick(View v) {
		onlineButton.setChecked(true);
		indoorButton.setChecked(false);
		payType = "2";
	}

	@OnClick(R.id.indoor_layout)
	private void indoorOnClick(View v) {
		onlineButton.setChecked(false);
		indoorButton.setChecked(true);
		payType = "1";
	}

	@OnClick(R.id.redpackage_layout)
	private void redOnClick(View v) {
		String str = discountPriceText.getText().toString();
		// Strips the leading currency sign from the shown discount and takes away the current red
		// packet, giving the discount without it. For example, "￥8.00" with redPacketPrice "3"
		// gives 5.0.
		priceBeforeRedPacket = Double.valueOf(str.substring(1, str.length()))
				- Double.valueOf(redPacketPrice);

		Intent intent = new Intent(this, MyRedPacketActivity2.class);
		// The maximum usable red packet price is passed on as the limit for the chooser.
		intent.putExtra("maxprice", maxRedPacketPrice);
		this.startActivityForResult(intent, 4);
	}

	boolean hasAddress;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode: 4 is a red packet result and 2 is an address
		// result.
		if (resultCode == 4) {
			// The id extra is a comma-separated list, e.g. "a,b" yields two ids.
			redPacketIds = data.getStringExtra("id").split(",");
			for (int i = 0; i < redPacketIds.length; i++) {
				System.out.println(redPacketIds[i]);
			}
			redPacketPrice = data.getStringExtra("price");

			// Caps the red packet at maxRedPacketPrice, which must hold a number by now; a price
			// of "12" with a maximum of "10" becomes "10".
			if (Double.valueOf(redPacketPrice) > Double
					.valueOf(maxRedPacketPrice)) {
				redPacketPrice = maxRedPacketPrice;
			}

			// The float is used only for display, e.g. 5 shows as "-￥5.0".
			float packetAmount = (float) Double.valueOf(redPacketPrice).doubleValue();
			redPacketNumText.setText("-￥" + String.valueOf(packetAmount));

			// Starting again from priceBeforeRedPacket makes a new choice replace the old red
			// packet instead of adding to it. For example, 5 plus a 3 red packet shows "￥8.00",
			// and a total of 30 with zero fees then pays "￥22.00".
			discountAmount = priceBeforeRedPacket;
			discountAmount += packetAmount;

			discountPriceText.setText("￥" + priceFormat.format(discountAmount));
			realPrice = Double.valueOf(totalPrice) + Double.valueOf(patchFee)
					+ Double.valueOf(otherFee) - discountAmount;
			shouldPayText.setText("￥" + priceFormat.format(realPrice));
		} else if (resultCode == 2) {
			nameText.setText(data.getStringExtra("name"));
			contactName = data.getStringExtra("name");
			phoneText.setText(data.getStringExtra("phone"));
			contactPhone = data.getStringExtra("phone");
			addressText.setText(data.getStringExtra("address"));
			address = data.getStringExtra("address");
			haveAddressLayout.setVisibility(View.VISIBLE);
			noAddressLayout.setVisibility(View.GONE);
			hasAddress = true;
			// Address flag "1" shows the default label; any other value hides it.
			if (data.getStringExtra("flag").equals("1")) {
				defaultText.setVisibility(View.VISIBLE);
			} else {
				defaultText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the ordered goods, one row per map, with name, "x" plus quantity, and price.
	 */
	class MyListAdapter extends BaseAdapter {
		public LayoutInflater inflater;
		public List list;

		/**
		 * @param goods
		 *            商品列表
		 */
		public MyListAdapter(List goods) {
			this.inflater = LayoutInflater.from(ShopSubmitActivity.this);
			this.list = goods;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId give no per-row data (null and 0); rows are drawn only from
			// list in getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when there is no recycled view; its TextViews are cached
			// in a ViewHolder tag so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.item_goodsdetail, null);
				holder.goodsname = (TextView) convertView
						.findViewById(R.id.goodsname);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.price = (TextView) convertView.findViewById(R.id.price);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (list != null) {
				Map map = (Map) list.get(position);
				holder.goodsname.setText((String) map.get("m_name"));
				// For example, m_num 2 shows as "x2".
				holder.count.setText("x" + map.get("m_num"));
				holder.price.setText("￥" + map.get("m_price"));
			}
			return convertView;
		}

	}

	public class ViewHolder {
		public TextView goodsname, count, price;
	}
 
}
