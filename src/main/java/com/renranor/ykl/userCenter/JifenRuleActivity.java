/*
 * Loads the rules for JifenRule from the server and shows them as a list of titled groups, each
 * with its own nested list of text lines. onCreate injects the views, then initData installs an
 * empty adapter, shows a loading dialog and sends the rules request to JifenRuleRequestListener.
 * MyListAdapter binds each group from a Map holding a title and a sublist, and gives that row's
 * nested list a new MySubListAdapter that shows each entry as text. onDestroy raises the ServerDao
 * exit flag.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.widget.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_jifenrule)
public class JifenRuleActivity extends Activity {
    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.content)
    private TextView contentView;

    private Map params;
    private Map requestParams;

    private ServerDao serverDao;
    ProgressDialogHelper loadingDialog;
    MyListAdapter adapter;

    List rules;

    String ruleText;

    Handler handler =new JifenRuleHandler(this);
    private ServerDao.RequestListener requestListener = new JifenRuleRequestListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initData();
    }

    private void initData(){
        params = new HashMap();
        loadingDialog = new ProgressDialogHelper(this);
        requestParams= new HashMap();
        serverDao = new ServerDao(this);

        // A null list reports zero rows, so the screen starts empty until rules are supplied to
        // the adapter.
        adapter = new MyListAdapter(null);
        listView.setAdapter(adapter);
        requestParams.put("JUDGEMETHOD", "GETSCOREPOCKET-USERULE");
        requestParams.put("m_flag", "2");
        // The dialog is shown before the request is sent, so it covers the whole wait.
        loadingDialog.show("加载中...");
        serverDao.ServerRequestCallback(requestParams,requestListener);
    }

    @OnClick(R.id.left_btn)
    private void leftOnClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(serverDao!=null){
            serverDao.exit=true;
        }
    }

    private final class RuleItemHolder{
        public TextView titleText;
        public NoScrollListView subList;
    }

    private final class SubItemHolder{
        public TextView nameText;
    }

    class MyListAdapter extends BaseAdapter{
        public List list;
        private int selectedPosition = -1;
        private LayoutInflater inflater = LayoutInflater.from(JifenRuleActivity.this);

        public MyListAdapter(List list){
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getItem and getView are not called with it.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            RuleItemHolder holder = null;

            // A new row is inflated with its holder stored as the tag; a recycled row reuses its
            // existing holder.
            if(view == null){
                view = inflater.inflate(R.layout.item_rules,null);
                holder = new RuleItemHolder();
                holder.titleText = (TextView) view.findViewById(R.id.titlename);
                holder.subList = (NoScrollListView)view.findViewById(R.id.sublist);
                view.setTag(holder);
            }else{
                holder = (RuleItemHolder)view.getTag();
            }

            if(list != null){
                // Each group is a Map: "title" is read as a String and "sublist" as a List of
                // lines.
                Map m = (Map)list.get(position);
                // A new sub-adapter is created on every bind, recycled rows included, so the
                // nested list always shows this group's lines and never those of the group the
                // recycled view held before.
                final MySubListAdapter adapter = new MySubListAdapter((List) m.get("sublist"));
                holder.subList.setAdapter(adapter);
                holder.titleText.setText((String)m.get("title"));
            }
            return view;
        }
    }

    private class MySubListAdapter extends BaseAdapter{
        public List list;
        private int selectedPosition = -1;
        private LayoutInflater inflater = LayoutInflater.from(JifenRuleActivity.this);

        public MySubListAdapter(List list){
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            SubItemHolder holder = null;

            if(view == null){
                view = inflater.inflate(R.layout.item_sub,null);
                holder = new SubItemHolder();
                holder.nameText = (TextView) view.findViewById(R.id.subname);
                view.setTag(holder);
            }else{
                holder = (SubItemHolder)view.getTag();
            }

            if(list != null){
                // Each sublist entry is cast to CharSequence, so entries must be strings or other
                // CharSequences, or a ClassCastException is thrown.
                holder .nameText.setText((CharSequence)list.get(position));
            }
            return view;
        }
    }
}
