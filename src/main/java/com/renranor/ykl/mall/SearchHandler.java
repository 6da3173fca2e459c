/*
 * Handles messages from SearchRequestListener on the search screen. Code 1001 turns the GOODSINFO
 * reply into the hot-search grid's adapter and click listener; code 1 makes no visible change.
 */
package com.renranor.ykl.mall;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.renranor.ykl.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fills the hot-search grid; hotList and hotFlags are parallel, index i in each comes from the
 * same entry.
 */
class SearchHandler extends Handler {
    final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj is the reply map for both handled codes.
        Map map = (Map) msg.obj;
        switch (msg.what) {
            //返回网络请求错误原因
            case 1:
                if (map != null) {
                    String errorMessage = (String) map.get("ERRORDESTRIPTION");
                }

                break;

            //获取热门搜索内容
            case 1001:
                if (map != null) {
                    // Each GOODSINFO entry gives its m_searchcontent to hotList, the grid's
                    // labels. Both lists and the adapter are rebuilt, not appended to, on every
                    // 1001.
                    activity.resultList = (List) map.get("GOODSINFO");
                    activity.hotList = new ArrayList();
                    // Holds each entry's m_flag, read by position in SearchItemClickListener.
                    activity.hotFlags = new ArrayList();
                    for (int i = 0; i < activity.resultList.size(); i++) {
                        activity.hotList.add((String) ((Map) activity.resultList.get(i)).get("m_searchcontent"));
                        activity.hotFlags.add((String) ((Map) activity.resultList.get(i)).get("m_flag"));
                    }

                    activity.adapter = new ArrayAdapter<>(activity, R.layout.item_textview_mysearch, activity.hotList);
                    activity.hotSearchGrid.setAdapter(activity.adapter);
                    // The click listener is given this handler so it reaches the activity's
                    // current lists at click time.
                    activity.hotSearchGrid.setOnItemClickListener(new SearchItemClickListener(this));
                }
                break;
        }
    }
}
