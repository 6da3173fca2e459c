/*
 * Lists goods for maintenance as grouped rows, each with a time label and a nested non-scrolling
 * list backed by GoodsMaintainceSwipeAdapter. onCreate injects the views, then sets up the outer
 * list and caches the screen density. The outer list has no data yet, so it shows four empty
 * groups. showDeleteDialog opens a fixed-size confirmation dialog whose OK and cancel buttons get
 * listeners bound to this activity and to the dialog. A pull from the bottom only ends the
 * refresh.
 */
package com.renranor.ykl.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.adapter.GoodsMaintainceSwipeAdapter;
import com.renranor.ykl.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_goodsmaintaince)
public class GoodsMaintainceActivity extends Activity implements PullToRefreshBase.OnRefreshListener {

    @ViewInject(R.id.listview)
    private PullToRefreshListView listView;
    private MyListAdapter listAdapter;
    private GoodsMaintainceSwipeAdapter swipeAdapter;

    /**
     * Pixels per dp, read in initView; showDeleteDialog multiplies by it, so the dialog can only
     * be sized correctly after onCreate has run.
     */
    private float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        listAdapter = new MyListAdapter(null);
        listView.setAdapter(listAdapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);

        density = getResources().getDisplayMetrics().density;
    }


    @OnClick(R.id.left_btn)
    private void leftOnClick(View v) {
        finish();
    }

    void showDeleteDialog(final List goodsIds) {
        AlertDialog dialog = new AlertDialog.Builder(GoodsMaintainceActivity.this)
                .create();
        // show() must come before setContentView on the window, because AlertDialog installs its
        // own layout when shown and would replace any content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        window.setContentView(R.layout.dialog_delete);
        // The sizes are given in dp and converted to pixels: at density 2.0 the dialog is 500 by
        // 300 pixels.
        window.setLayout((int) (250 * density), (int) (150 * density));

        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        // Both listeners receive the dialog so they can act on it after a button is pressed.
        btn_ok.setOnClickListener(new DeleteConfirmListener(this, dialog));
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new CancelDialogListener(this, dialog));
    }

    class MyListAdapter extends BaseAdapter {

        public LayoutInflater inflater = LayoutInflater
                .from(GoodsMaintainceActivity.this);
        public ArrayList list;

        public MyListAdapter(ArrayList list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list, as passed by initView, reports four group rows.
            if (null == list) {
                return 4;
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_goodsmaintaince, null);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.sublistview = (NoScrollListView) convertView.findViewById(R.id.sublist);
                // Each newly inflated row gets its own nested adapter with no data, plus a
                // listener holding both this adapter and the activity. Recycled rows keep the
                // adapter they were built with.
                holder.sublistview.setAdapter(new GoodsMaintainceSwipeAdapter(null, GoodsMaintainceActivity.this,
                        new GoodsMaintainceItemListener(this, GoodsMaintainceActivity.this)));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            return convertView;
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Posting defers the completion call until onRefresh has returned, so the pull indicator
        // is reset after the library has entered its refreshing state.
        listView.post(listView::onRefreshComplete);
    }

    public class ViewHolder {
        public TextView time;
        public NoScrollListView sublistview;
    }
}
