/*
 * Shows an amount passed in the launching intent's "PRICE" string extra in money_tv. The back
 * control on left_grp closes the screen.
 */
package com.renranor.ykl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_red_packet)
public class RobRedPocketActivity extends Activity {
    @ViewInject(R.id.money_tv)
    private TextView priceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, since it sets the layout and fills priceText before showPrice
        // uses it.
        ViewUtils.inject(this);
        showPrice();
    }

    @OnClick(R.id.left_grp)
    private void backOnClick(View view){
        finish();
    }

    private void showPrice(){
        Intent intent=getIntent();
        // A missing extra gives null, which the TextView shows as empty text.
        String price=intent.getStringExtra("PRICE");
        priceText.setText(price);
    }
}
