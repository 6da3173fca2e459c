/*
 * Store information screen whose layout and seven views (license and shop images, name, intro,
 * phone, time, address) are injected by xUtils; tapping the back title finishes it.
 */
package com.renranor.ykl.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;

/**
 * 商店信息
 * @ClassName: ShopInformationActivity 
 *
 */
@ContentView(R.layout.activity_shopinformation)
public class ShopInformationActivity extends Activity {
	
	@ViewInject(R.id.zhizhao)
	private ImageView licenseImage;
	
	@ViewInject(R.id.shoppic)
	private ImageView shopPic;
	
	@ViewInject(R.id.shopname)
	private TextView shopName;
	
	@ViewInject(R.id.shopintro)
	private TextView shopIntro;
	
	@ViewInject(R.id.shopphone)
	private TextView shopPhone;
	
	@ViewInject(R.id.shoptime)
	private TextView shopTime;
	
	@ViewInject(R.id.shopaddress)
	private TextView shopAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject sets the layout and assigns the annotated fields, so it has to precede
		// any code in initViews that touches those fields.
		ViewUtils.inject(this);
		initViews();
	}
	
	private void initViews() {
		
	}
	
	@OnClick(R.id.left_title)
	private void letfOnClick(View v){
		finish();
	}

	
}
