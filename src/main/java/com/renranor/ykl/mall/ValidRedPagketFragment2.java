/*
 * Lists the user's usable red packets, lets the user mark them, and hands the chosen ones back to
 * the host activity as a result. Loading is lazy: loadData requests the list only once the view
 * exists and the fragment is visible. loadRedPackets reads "maxprice" from the host intent and
 * sends a "MYREDPOCKET-USEABLE" request. Row clicks, the reply handler and the request listener
 * are separate objects that hold this fragment. On confirm, each entry whose "flag" is "1" gives
 * its "m_id", and the ids go back as a comma-joined string together with totalPrice.
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.base.LazyFragment;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.userCenter.RedpacketRuleActivity;
import com.renranor.ykl.utils.DateUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidRedPagketFragment2 extends LazyFragment {
    @ViewInject(R.id.maincontain)
    private View mainContain;
    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.ok)
    private Button okButton;
    @ViewInject(R.id.redpacketintro)
    private LinearLayout redpacketIntro;
    @ViewInject(R.id.ok_layout)
    private LinearLayout okLayout;
    /**
     * Each entry is a map with "m_id" and a "flag" string, where "1" means selected. The confirm
     * handler reads it, and it stays null until set.
     */
    List redpacketList;
    ArrayList redpacketItems;
    private List selectedIds;
    MyListAdapter listAdapter;
    private Map requestParams, userInfo, extraMap;
    private ServerDao serverDao;
    private double unusedTotal = 0.0;
    float maxPrice = 0;
    /**
     * totalPrice is returned as the "price" extra on confirm. Nothing in this class changes it
     * from 0.
     */
    double totalPrice = 0;
    private String selectedIdsText = "";//获取返回给前端的ID列表字符串
    /**
     * getView appends an "m_maxprice" here each time a row is bound, so a row that is bound again
     * on scroll adds a further entry.
     */
    private List maxPrices;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_validredpacket, container,
                false);
        ViewUtils.inject(this, contentView);
        layoutInflater = inflater;
        viewCreated = true;
        // Forcing the visibility hint to true means the list loads without waiting for a pager to
        // make the fragment visible.
        setUserVisibleHint(true);
        return contentView;
    }

    @Override
    protected void loadData() {
        Log.i("INFO", "isPrepared:" + viewCreated + "," + "isVisible:" + userVisible);
        // Both conditions are required: the view holders must exist, and the fragment must be
        // showing.
        if (!viewCreated || !userVisible) {
            return;
        }
        loadRedPackets();
    }

    private void loadRedPackets() {
        okLayout.setVisibility(View.VISIBLE);
        String max = getActivity().getIntent().getStringExtra("maxprice");
        // The host intent must carry "maxprice" as a number string. A missing extra throws
        // NullPointerException, and a non-numeric one throws NumberFormatException.
        maxPrice = Float.valueOf(max);
        wrapWithProgress(mainContain);

        // The adapter starts with no list, so the list shows zero rows until the reply arrives.
        listAdapter = new MyListAdapter(null);
        listView.setAdapter(listAdapter);
        requestParams = new HashMap();
        userInfo = UserPrefs.getUserInfo(getActivity());
        serverDao = new ServerDao(getActivity());
        maxPrices = new ArrayList<>();
        listView.setOnItemClickListener(new RedPacketItemClickListener(this));
        requestParams.put("JUDGEMETHOD", "MYREDPOCKET-USEABLE");
        requestParams.put("m_name", (String) userInfo.get("m_userid"));
        requestParams.put("m_session", (String) userInfo.get("m_session"));
        serverDao.ServerRequestCallback(requestParams, requestListener);
    }

    @OnClick(R.id.rule)
    private void introOnClick(View view) {
        startActivity(new Intent(getActivity(), RedpacketRuleActivity.class));
    }

    @OnClick(R.id.redpacket_confirm)
    private void rightOnClick(View view) {
        selectedIds = new ArrayList();
        // With nothing loaded, the screen closes with result code 1001 and no extras.
        if (redpacketList == null) {
            Intent resultIntent = new Intent();
            getActivity().setResult(1001, resultIntent);
            getActivity().finish();
        } else {
            for (int i = 0; i < redpacketList.size(); i++) {
                // Every entry must have a "flag". A missing flag makes equals throw here.
                if (((String) ((Map) redpacketList.get(i)).get("flag")).equals("1")) {
                    selectedIds.add((String) ((Map) redpacketList.get(i)).get("m_id"));
                }
            }
            Intent resultIntent = new Intent();
            // Ids are joined with commas between them and none at the end. For example, ids "12"
            // and "15" give "12,15", and a single id gives just "12".
            for (int i = 0; i < selectedIds.size(); i++) {
                selectedIdsText = selectedIdsText + (String) selectedIds.get(i);
                if (i + 1 != selectedIds.size()) {
                    selectedIdsText = selectedIdsText + ",";
                }
            }
            resultIntent.putExtra("id", selectedIdsText);
            resultIntent.putExtra("price", String.valueOf(totalPrice));
            // Result code 4 marks a confirmed choice, apart from the 1001 used when no list was
            // loaded.
            getActivity().setResult(4, resultIntent);
            getActivity().finish();
        }

    }

    class MyListAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public ArrayList list;

        public MyListAdapter(ArrayList list) {
            inflater = LayoutInflater.from(getActivity());
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the position itself, not the row's map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.item_validredpacket2, null);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.phone = (TextView) convertView.findViewById(R.id.phone);
                holder.starttime = (TextView) convertView.findViewById(R.id.starttime);
                holder.endtime = (TextView) convertView.findViewById(R.id.endtime);
                holder.radiobutton = (RadioButton) convertView.findViewById(R.id.rb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (list != null) {
                Map map = (Map) list.get(position);
                holder.price.setText("￥" + (String) map.get("m_price"));
                String starttime = (String) map.get("m_starttime");
                String endtime = (String) map.get("m_endtime");
                String start = DateUtil.formatToMinute(starttime);
                String end = DateUtil.formatToMinute(endtime);
                holder.starttime.setText(start);
                holder.endtime.setText(end);
                maxPrices.add((String) map.get("m_maxprice"));
                // Any flag other than "0" checks the radio button. A missing flag throws.
                if (((String) map.get("flag")).equals("0")) {
                    holder.radiobutton.setChecked(false);
                } else {
                    holder.radiobutton.setChecked(true);
                }
                // Each row shows the logged-in user's id, read from preferences again on every
                // bind.
                holder.phone.setText((String) UserPrefs.getUserInfo(getActivity())
                        .get("m_userid"));
            }
            return convertView;
        }

    }

    public class ViewHolder {
        public TextView price;
        public TextView title;
        public TextView endtime;
        public TextView starttime;
        public TextView phone;
        public RadioButton radiobutton;
    }

    Handler handler = new RedPocketHandler(this);

    private ServerDao.RequestListener requestListener = new RedPocketRequestListener(this);

    @Override
    protected void reloadData() {
        // Reload sends the same request again and assumes loadRedPackets already built serverDao and
        // requestParams.
        serverDao.ServerRequestCallback(requestParams, requestListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the fragment is destroyed before loadRedPackets
        // ever ran.
        if (serverDao != null)
            serverDao.exit = true;
    }


}
