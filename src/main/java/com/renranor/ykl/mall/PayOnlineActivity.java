/*
 * A payment screen for a single order: it shows the order number and amount passed in the Intent,
 * and lets the user pick one of two pay-way radio buttons built in code. Confirming sends a
 * JUDGESTOCKNUM stock check through ServerDao, with replies going to PayOnlineRequestListener.
 * submitPayment then builds the unsigned order string, keeps it in orderInfo and sends it to the
 * server with ALIPAY-SIGNPIDACCOUNT for signing. pay(sign) appends the signature to that stored
 * string and hands it to AlipayRunnable on a background thread, so pay needs submitPayment to have
 * run first.
 */
package com.renranor.ykl.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.base.BaseActivity;
import com.renranor.ykl.entities.LoginEventType;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_payonline)
public class PayOnlineActivity extends BaseActivity {

	@ViewInject(R.id.radiogroup)
	RadioGroup payWayGroup;

	@ViewInject(R.id.mainFrame)
	private FrameLayout mainFrame;

	private static final int REQUEST_CODE = 100;
	private static final int RESULT_CODE = 200;

	List payItems, itemList;

	public static final String RSA_PUBLIC = "";

	LayoutInflater inflater;
	
	/**
	 * The paramMap field is separate from the local maps of the same name in okOnClick and
	 * loadData, which shadow it.
	 */
	private Map userInfo, paramMap;

	String payWay, orderNo;
	/**
	 * Amount text from the "shouldpay" extra; it is both displayed and sent unchanged as total_fee
	 * in the order string.
	 */
	private String shouldPay;

	ServerDao serverDao;

	@ViewInject(R.id.orderno)
	private TextView orderNoView;

	@ViewInject(R.id.shouldpay)
	private TextView shouldPayView;
	
	ProgressDialogHelper progress;
	
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		activity = PayOnlineActivity.this;
		layoutInflater = getLayoutInflater();
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		// The logged-in user's map supplies m_userid and m_session for every request this screen
		// sends.
		userInfo = UserPrefs.getUserInfo(activity);
		Intent paramIntent = getIntent();
		inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		orderNo = paramIntent.getStringExtra("orderNo");
		shouldPay = paramIntent.getStringExtra("shouldpay");

		progress = new ProgressDialogHelper(this);
		orderNoView.setText(orderNo);
		shouldPayView.setText(shouldPay);

		paramMap = new HashMap();

		serverDao = new ServerDao(this);
		RadioButton radioBtn = (RadioButton) inflater.inflate(R.layout.radiobutton_payway2_left, null);
		// Ids 0 and 1 are set by hand because these buttons are inflated in code; the tag carries
		// the same text as the label.
		radioBtn.setId(0);
		radioBtn.setText("支付宝");
		radioBtn.setTag("支付宝");
		radioBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		payWayGroup.addView(radioBtn);
		radioBtn.setChecked(true);
		// The first option is checked before the change listener is attached, so that check fires
		// no callback and payWay has to be set here to match the checked button.
		payWay = "支付宝";

		radioBtn = (RadioButton) inflater.inflate(R.layout.radiobutton_payway2_right, null);
		radioBtn.setId(1);
		radioBtn.setText("微信支付");
		radioBtn.setTag("微信支付");
		radioBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		payWayGroup.addView(radioBtn);
		radioBtn.setChecked(false);
		payWayGroup.setOnCheckedChangeListener(new PayWayCheckedListener(PayOnlineActivity.this));
	}

	@OnClick(R.id.leftbtn)
	private void leftOnClick(View v){
		// Posts a LoginEventType with an empty string to EventBus subscribers before closing.
		EventBus.getDefault().post(new LoginEventType(""));
		finish();
	}
	
	@OnClick(R.id.ok)
	private void okOnClick(View v){
		// A null or empty payWay only shows a toast, and nothing is sent.
		if (CommonUtil.isNullOrEmpty(payWay))
			CommonUtil.showToast(PayOnlineActivity.this, "请选择付款方式");
		else {
			if ("微信支付".equals(payWay)) {
				CommonUtil.showShortToast("暂未开通微信支付");
			} else {
				Map paramMap = new HashMap();
				// The server reply is delivered to requestListener, which is shared with
				// submitPayment and loadData, so one listener receives the stock check and the
				// signing reply alike.
				paramMap.put("JUDGEMETHOD", "JUDGESTOCKNUM");
				paramMap.put("m_name", userInfo.get("m_userid"));
				paramMap.put("m_session", userInfo.get("m_session"));
				paramMap.put("m_orderno", orderNo);
				serverDao.ServerRequestCallback(paramMap, requestListener);
			}
		}
	}

	/**
	 * Both are built during field initialization with this activity passed in, so they exist
	 * before onCreate runs.
	 */
	Handler handler = new PayOnlineHandler(this);
	ServerDao.RequestListener requestListener = new PayOnlineRequestListener(this);

	/**
	 * Unsigned order string written by submitPayment and read by pay; if pay runs first, the
	 * concatenation starts with the text "null".
	 */
	private String orderInfo;

	final void submitPayment() {
		if (CommonUtil.isNullOrEmpty(payWay))
			CommonUtil.showToast(PayOnlineActivity.this, "请选择付款方式");
		else {
			if ("支付宝".equals(payWay)) {
				if (TextUtils.isEmpty("YOUR_PARTNER_ID") || TextUtils.isEmpty("seller@shop.example")) {
					new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | SELLER")
							.setPositiveButton("确定", new FinishOnClickListener(this)).show();
					return;
				} else {
					// The order number and the shouldPay text go into the string; subject and body
					// are fixed texts.
					orderInfo = buildOrderInfo(orderNo, "示例商城商品订单", "示例商城商品", shouldPay);
					Map signMap = new HashMap();
					signMap.put("JUDGEMETHOD", "ALIPAY-SIGNPIDACCOUNT");
					signMap.put("m_content", orderInfo);
					Log.i("INFO", "pay--signMap:" + signMap.toString());
					// The progress dialog is shown after the request is queued and stays up until
					// other code dismisses it.
					serverDao.ServerRequestCallback(signMap, requestListener);
					progress.show("支付跳转中~");
				}
			} else if ("微信支付".equals(payWay)) {
				CommonUtil.showShortToast("暂未开通微信支付");
			}
		}
	}

	public void pay(String sign) {
		Log.i("INFO", "pay:--sign:" + sign);
		try {
			// Encoding makes the signature safe to embed: for example "+" becomes "%2B", "/"
			// becomes "%2F" and "=" becomes "%3D". If encoding fails, the raw signature is used.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The result has the form orderInfo&sign="<encoded>"&sign_type="RSA".
		String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		// The payment call runs on a new Thread, keeping the UI thread free while it runs.
		final Runnable payRunnable = new AlipayRunnable(this, payInfo);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Each field is written as key="value", and the fields are joined with &. For example, orderId
	 * "A1" and price "9.90" give ...&out_trade_no="A1"&...&total_fee="9.90"&..., followed by fixed
	 * service, charset and 30m timeout fields. Values are inserted as given, with no escaping.
	 */
	private String buildOrderInfo(String orderId, String subject, String body, String price) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append("YOUR_PARTNER_ID");
		sb.append("\"&seller_id=\"");
		sb.append("seller@shop.example");
		sb.append("\"&out_trade_no=\"");
		sb.append(orderId);
		sb.append("\"&subject=\"");
		sb.append(subject);
		sb.append("\"&body=\"");
		sb.append(body);
		sb.append("\"&total_fee=\"");
		sb.append(price);
		sb.append("\"&notify_url=\"http://notify.msp.hk/notify.htm\"");
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		sb.append("&it_b_pay=\"30m\"");
		sb.append("&return_url=\"m.alipay.com\"");

		return sb.toString();
	}

	private String getSignType() {
		// Returns the literal sign_type="RSA", which pay places last in the signed string.
		return "sign_type=" + "\"" + "RSA" + "\"";
	}

	@Override
	protected void loadData() {
		Map paramMap = new HashMap();
		paramMap.put("JUDGEMETHOD", "JUDGESTOCKNUM");
		paramMap.put("m_name", userInfo.get("m_userid"));
		paramMap.put("m_session", userInfo.get("m_session"));
		paramMap.put("m_orderno", orderNo);
		serverDao.ServerRequestCallback(paramMap, requestListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the ServerDao exit flag once the screen is destroyed; the null check covers the
		// case where initViews never assigned the field.
		if(serverDao != null)
			serverDao.exit = true;
	}
	
}
