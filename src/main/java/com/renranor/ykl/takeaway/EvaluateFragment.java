/*
 * Shows a shop's customer evaluations in a list that is refreshed by pulling up from the bottom.
 * Each time the page becomes visible to the user, it rebuilds the request for the shop id taken
 * from the activity's intent, sends it through a ServerDao, and wraps the content in the progress
 * view. Responses reach EvaluateRequestListener and then EvaluateHandler, both built with this
 * fragment. A pull refresh resends the stored request, and onDestroy raises the ServerDao's exit
 * flag.
 */
package com.renranor.ykl.takeaway;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renranor.ykl.R;
import com.renranor.ykl.base.BaseFragment;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.DateUtil;
import com.renranor.ykl.utils.XUtilsHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {

    @ViewInject(R.id.listview)
    PullToRefreshListView listView;
    @ViewInject(R.id.maincontain)
    private View mainContainer;

    MyListAdapter adapter;
    private String shopId;
    /**
     * Created when the fragment object is constructed, so it is bound to the looper of the thread
     * that creates the fragment.
     */
    Handler handler = new EvaluateHandler(this);
    private ServerDao.RequestListener requestListener = new EvaluateRequestListener(this);
    /**
     * Built only in setUserVisibleHint, together with serverDao; a pull refresh needs both, so
     * refreshing works only after the page has become visible once.
     */
    private Map requestParams;
    private ServerDao serverDao;
    List list;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_evaluate, container, false);
        ViewUtils.inject(this, view);

        this.layoutInflater = inflater;

        // Clears the base fragment's progress view before initViews wraps mainContainer in this
        // freshly inflated layout.
        progressView = null;

        initViews();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This runs on every switch to visible, so returning to the page sends a new request and
        // shows the progress view again.
        if (getUserVisibleHint()) {
            shopId = getActivity().getIntent().getStringExtra("shopid");

            requestParams = new HashMap();

            serverDao = new ServerDao(getActivity());
            requestParams.put("JUDGEMETHOD", "GET-STOREINFO-AllEVALUATE");
            requestParams.put("m_shopid", shopId);
            serverDao.ServerRequestCallback(requestParams, requestListener);

            wrapWithProgress(mainContainer);
        }
    }

    private void initViews() {
        this.layoutInflater = LayoutInflater.from(getActivity());
        // Starts with a null list, so getCount is 0 and the list is empty until a list is
        // supplied.
        adapter = new MyListAdapter(null);
        listView.setAdapter(adapter);
        // Only pulling from the bottom of the list triggers onRefresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        wrapWithProgress(mainContainer);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Reuses the parameters built when the page was last shown, so the same shop is queried
        // again.
        serverDao.ServerRequestCallback(requestParams, requestListener);
    }


    /**
     * Binds each evaluation map to a row; rows are read from list by position, and getItem and
     * getItemId supply no per-row data.
     */
    class MyListAdapter extends BaseAdapter {

        public List list;
        public LayoutInflater inflater;

        public MyListAdapter(List list) {
            this.inflater = LayoutInflater.from(getActivity());
            this.list = list;
        }

        @Override
        public int getCount() {

            return list == null ? 0 : list.size();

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

            ViewHolder holder;

            // 优化
            if (convertView == null) {
                holder = new ViewHolder();
                // A row is inflated only when there is no recycled view; its child views are
                // looked up once and kept in a ViewHolder stored as the view's tag.
                convertView = inflater.inflate(R.layout.item_goodsevaluate, null);

                holder.headpic = (ImageView) convertView
                        .findViewById(R.id.headpic);
                holder.phone = (TextView) convertView
                        .findViewById(R.id.phone);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.content = (TextView) convertView
                        .findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (list != null) {
                Map item = (Map) list.get(position);

                // Each item map supplies m_name, m_content, m_buildtime and m_headpicture; the
                // build time goes through DateUtil.formatCompactDate before display.
                holder.phone.setText((String) item.get("m_name"));
                holder.content.setText((String) item.get("m_content"));
                holder.time.setText(DateUtil.formatCompactDate((String) item.get("m_buildtime")));

                String url = (String) item.get("m_headpicture");

                // Loads the avatar only when the URL differs from the one last shown, so recycled
                // rows don't reload the same image. An author without a head picture has no URL.
                if (url == null || url.equals(holder.headpic.getTag()) == false) {

                    XUtilsHolder.getBitmapUtils(getActivity())
                            .display(holder.headpic, url);

                    // The tag remembers which URL the row's image view last got, so the next bind
                    // of the same URL skips the load.
                    holder.headpic.setTag(url);
                }

            }
            return convertView;

        }

    }

    /**
     * Holds a row's child views so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView headpic;
        public TextView phone;
        public TextView content;
        public TextView time;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // serverDao is null if the page was never visible, hence the check.
        if (serverDao != null) serverDao.exit = true;
    }
}
