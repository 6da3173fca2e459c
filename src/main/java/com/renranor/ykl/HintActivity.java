/*
 * Shows a page whose title is the "TITLE" string extra of the starting intent; the back view
 * closes it.
 */
package com.renranor.ykl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_hint)
public class HintActivity extends Activity{
	
	@ViewInject(R.id.title)
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before showTitle, which uses the injected titleView.
		ViewUtils.inject(this);
		showTitle();
		
	}
	
	private void showTitle(){
		// With no such extra this is null and the title stays empty.
		String title = getIntent().getStringExtra("TITLE");
		titleView.setText(title);
	}
	
	@OnClick(R.id.back)
	private void backOnClick(View view){
		finish();
	}
	
	

}
