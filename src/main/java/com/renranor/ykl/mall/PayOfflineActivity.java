/*
 * Confirms an order for cash on delivery: shows the order number and amount passed in the
 * "orderNo" and "shouldpay" extras and hides the back button. The ok button posts
 * LoginEventType("1") to the default EventBus and closes the screen.
 */
package com.renranor.ykl.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.entities.LoginEventType;
import com.renranor.ykl.utils.CommonUtil;
import com.ypy.eventbus.EventBus;

@ContentView(R.layout.activity_payoffline)
public class PayOfflineActivity extends Activity {

	@ViewInject(R.id.orderno)
	private TextView orderNoView;
	@ViewInject(R.id.shouldpay)
	private TextView shouldPayView;
	@ViewInject(R.id.radiobutton)
	private RadioButton payRadioButton;
	@ViewInject(R.id.left_btn)
	private RelativeLayout leftLayout;
	private String orderNo;
	private String shouldPay;
	/**
	 * Preset to the cash-on-delivery label, and nothing in this class changes it.
	 */
	private String payMethod="货到付款";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
	}

	private void initData(){
		Intent intent = getIntent();
		orderNo = intent.getStringExtra("orderNo");
		shouldPay = intent.getStringExtra("shouldpay");
		orderNoView.setText(orderNo);
		shouldPayView.setText(shouldPay);
		// With the back button hidden, the ok button or system back closes the screen.
		leftLayout.setVisibility(View.GONE);
	}
	
	@OnClick(R.id.left_btn)
    private void leftOnClick(View view) {
		finish();
    }
	
	@OnClick(R.id.ok_button)
    private void okOnClick(View view) {
		if(payMethod.equals("")){
			CommonUtil.showToast(this, "请选择付款方式");
		}else{
			// Delivered to whatever subscribers are registered on the default bus, before the
			// screen closes.
			EventBus.getDefault().post(
					new LoginEventType("1"));
			finish();
		}		
	}
}
