/*
 * Shows one promotion's title, content and time, read from the TITLE, CONTENT and TIME extras of
 * the starting intent, and closes when the back area is tapped.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;

/**
 *优惠活动详情
 */
@ContentView(R.layout.activity_sales_promotion)
public class SalesPromotionActivity extends Activity {
	@ViewInject(R.id.msg_title)
	private TextView titleView;
	@ViewInject(R.id.msg_content)
	private TextView contentView;
	@ViewInject(R.id.msg_time)
	private TextView timeView;
	@ViewInject(R.id.title)
	private TextView headerTitleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Runs after inject because it writes into the injected text views.
		showPromotion();
	}

	/**展示消息内容*/
	private void showPromotion() {
		Intent intent = getIntent();
		// A missing extra gives null, which a TextView shows as empty text.
		String title = intent.getStringExtra("TITLE");
		String content = intent.getStringExtra("CONTENT");
		String time = intent.getStringExtra("TIME");
		titleView.setText(title);
		contentView.setText(content);
		timeView.setText(time);
	}
	
	/**
	 * 点击返回
	 */
	@OnClick(R.id.top_left_layout)
	private void leftOnClick(View view) {
		finish();
	}
}
