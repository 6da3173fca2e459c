/*
 * Shows the customer service screen: xUtils binds the layout from @ContentView and wires the back
 * button, which finishes the activity.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;

@ContentView(R.layout.activity_customerservice)
public class CustomerServiceActivity extends Activity
{

    public CustomerServiceActivity()
    {
    }

    @OnClick({
        R.id.back
    })
    private void backOnClick(View back)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // inject runs after super.onCreate, and it sets the layout and binds the back click
        // handler.
        ViewUtils.inject(this);
    }
}
