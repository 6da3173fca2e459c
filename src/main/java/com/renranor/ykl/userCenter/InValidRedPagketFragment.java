/*
 * Lists the user's used and expired red packets, loading them from the server only once the
 * fragment is ready and visible. onCreateView inflates the layout, injects the views and sets
 * viewCreated; loadData sends a request only when both viewCreated and userVisible are set.
 * loadRedPackets hides the intro and ok panels, installs an empty adapter, and sends a history
 * request with the stored user id and session to InValidRedPacketRequestListener. reloadData
 * resends the same parameters, and onDestroy raises the ServerDao exit flag.
 */
package com.renranor.ykl.userCenter;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renranor.ykl.R;
import com.renranor.ykl.base.LazyFragment;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.DateUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InValidRedPagketFragment extends LazyFragment {

    @ViewInject(R.id.redpacketintro)
    private LinearLayout redPacketIntro;
    @ViewInject(R.id.ok_layout)
    private LinearLayout okLayout;

    @ViewInject(R.id.listview)
    private ListView listView;

    @ViewInject(R.id.maincontain)
    private View mainContainer;// 数据view

    private Map requestParams;
    private Map userInfo;
    ArrayList list;
    MyListAdapter adapter;
    private List maxPrices;
    private ServerDao serverDao;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_validredpacket,container,false);
        ViewUtils.inject(this,view);
        // layoutInflater and viewCreated are inherited from LazyFragment. Setting viewCreated here
        // is one of the two conditions loadData waits for.
        layoutInflater=inflater;
        viewCreated=true;
        return view;
    }

    @Override
    protected void loadData() {
        Log.i("INFO","isPrepared:"+viewCreated+",isVisible:"+userVisible);
        // If either flag is false, no request is sent and nothing in the view changes.
        if(viewCreated&&userVisible)
        {
            loadRedPackets();
        }
    }

    private void loadRedPackets(){

        wrapWithProgress(mainContainer);
        redPacketIntro.setVisibility(View.GONE);

        // With a null list the adapter reports zero rows, so the list is empty until a list is
        // supplied.
        adapter = new MyListAdapter(null);
        listView.setAdapter(adapter);
        okLayout.setVisibility(View.GONE);

        // Reset on every load, so values from an earlier load are dropped.
        maxPrices = new ArrayList();

        requestParams= new HashMap();
        // The user info comes from stored preferences; its m_userid and m_session values are cast
        // to String below.
        userInfo= UserPrefs.getUserInfo(getActivity());

        serverDao = new ServerDao(getActivity());
        requestParams.put("JUDGEMETHOD", "MYREDPOCKET-HISTORY");
        requestParams.put("m_name", (String) userInfo.get("m_userid"));
        requestParams.put("m_session", (String) userInfo.get("m_session"));
        serverDao.ServerRequestCallback(requestParams,requestListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(serverDao!=null){
            serverDao.exit=true;
        }
    }

    @Override
    protected void reloadData() {
        // Reuses the serverDao and requestParams that loadRedPackets built, so loadRedPackets must
        // have run first or both are still null.
        serverDao.ServerRequestCallback(requestParams,requestListener);
    }

    /*
   Handler
    */
    Handler handler = new InValidRedPacketHandler(this);
    /**
     * These field initializers run when the fragment is constructed and pass the fragment itself
     * to the handler and the listener.
     */
    private ServerDao.RequestListener requestListener = new InValidRedPacketRequestListener(this);


    class MyListAdapter extends BaseAdapter{

        public ArrayList list;
        public LayoutInflater inflater = LayoutInflater.from(getActivity());

        public MyListAdapter(ArrayList list){
            this.list = list;
        }

        //获取item条数
        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView never reads from it.
            return list == null ? 0 : list.size();
        }

        //获取选项内容
        @Override
        public Object getItem(int position) {
            // Every row returns a null item and an id of 0; rows are bound by position in getView
            // instead.
            return null;
        }

        //获取itemId
        @Override
        public long getItemId(int position) {
            return 0;
        }

        //获取itemView
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ViewHolder holder = null;

            // A new row view is inflated and its holder stored as the tag; a recycled view reuses
            // the holder it already carries.
            if(view == null){
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_invalidredpacket,null);
                //控件绑定
                holder.price= (TextView) view.findViewById(R.id.price);
                holder.title= (TextView) view.findViewById(R.id.title);
                holder.phone= (TextView) view.findViewById(R.id.phone);
                holder.starttime= (TextView) view.findViewById(R.id.starttime);
                holder.endtime= (TextView) view.findViewById(R.id.endtime);
                holder.state = (TextView)view.findViewById(R.id.state);
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }

            if(list != null){
                // Each entry is a Map whose m_price, m_starttime, m_endtime, m_maxprice and m_flag
                // values are read as Strings.
                Map m = (Map)list.get(position);
                holder.price.setText("￥"+(String)m.get("m_price"));
                final String startTime = (String) m.get("m_starttime");
                final String endTime = (String) m.get("m_endtime");
                holder.phone.setText(UserPrefs.getPhone(getActivity()));
                holder.starttime.setText(DateUtil.formatCompactDate(startTime));
                holder.endtime.setText(DateUtil.formatCompactDate(endTime));
                // A value is appended every time a row is bound, so scrolling back over a row adds
                // its value again.
                maxPrices.add((String)m.get("m_maxprice"));
                // m_flag must be present. "0" shows 已过期 (expired), and any other value shows 已使用
                // (used).
                if(((String) m.get("m_flag")).equals("0")){
                    holder.state.setText("已过期");
                }else{
                    holder.state.setText("已使用");
                }

            }
            System.out.println(maxPrices.toString());
            return view;
        }
    }

    public class ViewHolder {
        public TextView price,title,phone,starttime,endtime,state;
    }
}
