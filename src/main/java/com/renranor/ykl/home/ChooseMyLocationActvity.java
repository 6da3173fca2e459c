/*
 * Lets the user pick a campus and returns it with result code 102 and the extras LOC and LOCid;
 * the campus is either the one located near the device or one chosen from an area list. Creation
 * asks the server for the area list, starts a Baidu location fix and posts a five-second timeout.
 * The request listeners turn replies into Message codes that onMessageReceived handles: the area
 * list fills citiesList and a colleges fragment, and the located campus fills the nearLca text,
 * which returns that campus when tapped. The search box only swaps its hint and clear views and
 * toggles the keyboard.
 */
package com.renranor.ykl.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.base.BaseFragmentActivity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.MyLocationUtils;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_choosemylocation)
public class ChooseMyLocationActvity extends BaseFragmentActivity {

    // 启动本页面的intent
    private Intent intent;
    /**
     * Set to this in onCreate before initView runs, since ServerDao, the adapter's row inflation
     * and the toasts all use it.
     */
    private Context context;
    // 区域列表
    private List areaList;
    /**
     * Holds the last animation each create method built; every call replaces it with a new
     * instance.
     */
    private AlphaAnimation showAnimation;
    private AlphaAnimation hideAnimation;
    //输入法管理器
    private InputMethodManager inputMethodManager;
    @ViewInject(R.id.search)
    private ImageView searchIcon;
    @ViewInject(R.id.clear)
    private View clearView;
    @ViewInject(R.id.hint)
    private View hintView;
    @ViewInject(R.id.cities2)
    private ListView citiesList;
    /**
     * Reads areaList directly, so the list refreshes only when areaList is replaced and
     * notifyDataSetChanged is called.
     */
    private CityAdapter adapter;
    private ServerDao serverDao;
    // 定位到的校区id
    private String schoolId;
    // 定位到的位置
    @ViewInject(R.id.nearLca)
    TextView locationText;
    @ViewInject(R.id.progressbar)
    ProgressBar progressBar;
    /**
     * Package-visible so LocateTimeoutRunnable can set it; cases 257 and 258 set it too, and
     * nearLca returns it as LOC.
     */
    String schoolName;

    @ViewInject(R.id.loadFrame)
    private FrameLayout loadFrame;
    // 用于标记搜索框是否处于搜索状态
    private boolean searchActive = false;
    // 百度地图定位功能模块
    LocationClient locationClient;
    // 保存当前的地理位置
    private LatLng location = null;
    @ViewInject(R.id.searchEdit)
    private EditText searchEdit;
    // 是否定位成功
    boolean locateSuccess;
    // 加载数据框
    private ProgressDialogHelper loadingDialog;

    /**
     * Field initialisers build both listeners with this during construction, so they exist before
     * initView sends the first request.
     */
    private ServerDao.RequestListener locateListener = new LocateRequestListener(
            this);
    protected ServerDao.RequestListener cityListener = new CityRequestListener(
            this);

    @Override
    protected void onMessageReceived(Message msg) {
        // Codes 257 and 258 are posted by LocateRequestListener, and 1000 to 1003 by
        // CityRequestListener; a code with no case is ignored.
        switch (msg.what) {
        // 定位校区请求成功
        case 257:
            Map result = (Map) msg.obj;
            if (result == null) {
                break;
            }
            Log.i("INFO", "---AFTER---" + result.toString());
            schoolName = String.valueOf(result.get("m_schoolname"));
            schoolId = (String) result.get("m_schoolid");
            // 关闭加载框
            loadingDialog.dismiss();
            Log.i("INFO", "---AFTER--isLocSuccess-" + locateSuccess);
            // For example, a reply whose m_schoolname is empty still shows a line, telling the
            // user to choose by hand.
            if (CommonUtil.isNullOrEmpty(schoolName)) {
                schoolName = "附近暂无校区，请手动选择~";
            }
            // Case 258 and the timeout make the same spinner-to-text swap, so each outcome ends
            // with the text shown and the spinner hidden.
            progressBar.setVisibility(View.GONE);
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(schoolName);
            break;
        // 定位校区请求失败
        case 258:
            // Failure keeps whatever schoolId was set earlier, which may still be null; nearLca
            // then does nothing.
            schoolName = "附近暂无校区，请手动选择~";
            locationText.setText(schoolName);
            progressBar.setVisibility(View.GONE);
            locationText.setVisibility(View.VISIBLE);
            break;
         // 获取区域列表
        case 1000:
            Map details = (Map) msg.obj;
            // The area list replaces the adapter data, and the list is told to show the new rows.
            areaList = (List) details.get("SCHOLLAREAINFO");
            adapter.notifyDataSetChanged();
            // Only a non-empty list picks a default: with three areas, the first area's child list
            // fills the colleges frame until another row is tapped.
            if(areaList != null && areaList.size() > 0){
                Map firstArea = (Map)areaList.get(0);
                List list =  (List)firstArea.get("child");
                showCollegesFragment(list);  //默认显示第一个区域
            }
            showOriginalView();
            break;
        // 请求失败
        case 1001:
            // Codes 1001 and 1002 are sent as empty messages, so they carry no obj to read.
            CommonUtil.showToast(context, "网络异常，请重试");
            showContent();
            break;
        // 网络未连接
        case 1002:
            CommonUtil.showToast(context, "网络未连接");
            showContent();
            break;
        // Code 1003 is a server error reply: its message shows and the loading frame is dropped.
        case 1003:
            // Unlike 1001 and 1002, this code carries the reply map, whose ERRORDESTRIPTION text
            // is shown.
            Map reply = (Map) msg.obj;
            CommonUtil.showToast(context, (String) reply.get("ERRORDESTRIPTION"));
            showContent();
            break;
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Fills the @ViewInject fields; it must run before initView, which uses searchEdit,
        // citiesList and loadFrame and would otherwise meet null fields.
        ViewUtils.inject(this);
        layoutInflater = getLayoutInflater();
        initView();
    }

    /**
     * 初始化页面组件
     *
     */
    private void initView() {
        intent = getIntent();
        serverDao = new ServerDao(context);
        loadingDialog = new ProgressDialogHelper(this);
        // The user cannot dismiss the dialog; only case 257 dismisses it.
        loadingDialog.setCancelable(false);
        //初始化输入法管理器
        inputMethodManager = (
                InputMethodManager)searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE
        );
        //搜索监听
        searchEdit.setOnKeyListener(new KeyListener());
        // Touching the field enters search mode, key events leave it once the field is empty, and
        // the text watcher does nothing.
        searchEdit.setOnTouchListener(new TouchListener());
        //addTextChangedListener是EditText自带的监听方法。
        searchEdit.addTextChangedListener(
                new SearchTextWatcher()
                );

        // The adapter is attached before the request is sent, so the reply's notifyDataSetChanged
        // reaches a bound list.
        adapter = new CityAdapter();
        citiesList.setAdapter(adapter);
        citiesList.setOnItemClickListener(new ItemClickListener());

        Map param = new HashMap();
        // The reply comes back through cityListener, which posts 1000 for this method name.
        param.put("JUDGEMETHOD", "GET-SELECTCUMPUS");
        serverDao.ServerRequestCallback(param, cityListener);

        // Each of cases 1000 to 1003 ends by calling showOriginalView or showContent after this
        // wrap.
        wrapWithProgress(loadFrame);

        // startLocation resets locateSuccess before the timeout is posted, so after five seconds
        // the timeout sees only this attempt's outcome.
        startLocation();
        // 5秒内未定位成功则视为定位失败
        new Handler().postDelayed(new LocateTimeoutRunnable(this), 5000);
    }


    /**
     * 使用百度定位功能对当前定位进行请求
     * @see LocationReceiver#onReceiveLocation(BDLocation)
     */
    private void startLocation() {
        locateSuccess = false;
        locationClient = new LocationClient(this);
        // myLocationListenner is a field built at construction, so it is already set when this
        // runs.
        locationClient
                .registerLocationListener(myLocationListenner);
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(
                LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // 返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        // 扫描间隔时间：多少的时间会更新一次
        option.setScanSpan(5000);
        // 返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        // 返回的定位结果包含手机机头的方向
        option.setNeedDeviceDirect(true);
        // The 5000 ms scan span would repeat fixes, but LocationReceiver stops the client after
        // its first non-null fix, so each start sends one locate request.
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 返回
     */
    @OnClick(R.id.back)
    private void back(View view) {
        finish();
    }

    //当定位到附近的大学，即选择完毕后跳转回去
    @OnClick(R.id.nearLca) private void nearLca(View view){
        // No campus was found nearby: the line only shows the failure text.
        if (CommonUtil.isNullOrEmpty(schoolId)) return;
        // 缓存定位到的结果
        Map map = new HashMap();
        // Saved under cumpusid and cumpusname through UserPrefs before the result is sent.
        map.put("cumpusid",schoolId);
        map.put("cumpusname", schoolName);
        UserPrefs.saveCampus(context, map);
        // 跳转到首页
        Intent intent = new Intent(context,HomeFragmentActivity.class);
        intent.putExtra("LOC", schoolName);
        intent.putExtra("LOCid", schoolId);
        // Uses the same result code 102 and extras as ChildClickListener, so the caller reads one
        // format from either path.
        setResult(102, intent);
        finish();
    }

    //删除搜索出来Edit栏中所填字符串
    @OnClick(R.id.clear) private void delete(View view){
        if(inputMethodManager.isActive()){//隐藏输入法
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        // Reverses TouchListener's swap: the hint fades in and the clear button fades out.
        hintView.setAnimation(createShowAnimation());
        clearView.setAnimation(createHideAnimation());
        searchActive = false;
        // Clearing the text and focus returns the field to its state before the first touch, so
        // the next touch enters search mode again.
        searchEdit.setText(null);
        searchEdit.clearFocus();
    }

    /************************具体搜索布局Adapter****************************/
    /**
     * 城市列表容器处理器
     */
    class CityViewHolder {
        public TextView textView;
    }

    /**
     * 城市列表适配器
     */
    class CityAdapter extends BaseAdapter {
        //list的size
        public int getCount() {
            // Shows zero rows until the first area reply arrives, since areaList starts null.
            return (areaList == null ? 0 : areaList.size());
        }
        //未使用，返回null
        public Object getItem(int arg0) {
            return null;
        }
        //未使用，返回0
        public long getItemId(int arg0) {
            return 0;
        }
        //根据布局XML与list 渲染适配器
        public View getView(int position, View convertView, ViewGroup arg2) {
            CityViewHolder holder = null;
            //查找缓存视图
            if(convertView == null) {
                //查找被缓存的行布局容器（处理器），初始化其中对象
                holder = new CityViewHolder();
                //渲染当次循环的行布局，并置于列表行布局中
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_activity_choosemylocation_list, null);
                holder.textView = (TextView) convertView.findViewById(R.id.item_cityname);
                //当前循环行布局置入缓存列表中
                convertView.setTag(holder);
            }else {
                //从缓存池中获得Tag
                holder = (CityViewHolder) convertView.getTag();
            }
            //写入需要展示的数据Map
            if (areaList != null) {
                // Each area is a map, and its m_province value is the row label; for example, row
                // 0 shows the first area's m_province.
                Map map = (Map) areaList.get(position);
                String cityName = String.valueOf(map.get("m_province"));
                holder.textView.setText(cityName);
            }
            return convertView;
        }
    }

    /**
     * 点击区域监听事件，点击后对应Fragment变换
     * @see AdapterView.OnItemClickListener
     */
    class ItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView parent, View view, int position,
                                long id) {
            // Each area map holds its colleges under child; tapping row 1 replaces the fragment
            // with the second area's list.
            List list =  (List)((Map)areaList.get(position)).get("child");
            showCollegesFragment(list);
        }
    }

    /**
     * 搜索事件监听
     */
    class KeyListener implements View.OnKeyListener{
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            Log.i("INFO", "---onKey---");
            // Only the Enter key's ACTION_DOWN hides the keyboard, so the matching up event does
            // not repeat it.
            if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                //隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(
                        v.getWindowToken(), 0);
            }
            //输入框为空时恢复提示
            if (CommonUtil.isNullOrEmpty(searchEdit.getText().toString()) && searchActive) {
                hintView.setAnimation(createShowAnimation());
                clearView.setAnimation(createHideAnimation());
                searchActive = false;
            }
            //不消费按键事件
            return false;
        }
    }

    /**
     * 点击输入框时切换为搜索状态并显示输入法
     */
    class TouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The flag keeps the many touch events of one gesture from restarting the swap
            // animations.
            if (!searchActive) {
                clearView.setAnimation(createShowAnimation());
                hintView.setAnimation(createHideAnimation());
                searchActive = true;
            }
            //显示输入法
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            // Returning false lets the EditText still handle the touch, so it takes focus and
            // places the cursor.
            return false;
        }
    }

    /**
     * 搜索文字变化监听
     */
    class SearchTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {
        }
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
    }

    /**
     * A 500 ms fade from opaque to clear; fillAfter keeps the view clear after it ends, and with a
     * repeat count of 0 the reverse mode never applies.
     */
    private AlphaAnimation createHideAnimation() {
        //从可见到不可见变化
        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(500);
        //设置重复次数
        hideAnimation.setRepeatCount(0);
        //设置动画结束后是否停留在动画结束的位置
        hideAnimation.setFillAfter(true);
        hideAnimation.setRepeatMode(Animation.REVERSE);
        return hideAnimation;
    }

    /**
     * The mirror of createHideAnimation: it fades from clear to opaque and stays opaque.
     */
    private AlphaAnimation createShowAnimation() {
        //从不可见到可见变化
        showAnimation = new AlphaAnimation(0.0f,1.0f);
        showAnimation.setDuration(500);
        //设置重复次数
        showAnimation.setRepeatCount(0);
        //设置动画结束后是否停留在动画结束的位置
        showAnimation.setFillAfter(true);
        showAnimation.setRepeatMode(Animation.REVERSE);
        return showAnimation;
    }


    /**
     * 使用Fragment加载所开通学校，根据上面区域列表切换调用
     * @param collegeList 所选区域的学校列表
     */
    private void showCollegesFragment(List collegeList){
        // A new fragment is built each time with the list passed in, and replace removes the one
        // shown before in collegesFrame.
        CollegesOfCitiesFragment collegesOfCitiesFragment = new CollegesOfCitiesFragment(
                context, getLayoutInflater(), collegeList);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.collegesFrame, collegesOfCitiesFragment);
        transaction.commit();
    }



    /**
     * 处理百度定位返回结果
     */
    public class LocationReceiver implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, which leaves locateSuccess false so the timeout can still
            // report failure.
            if (location == null)
                return;
            if (!locateSuccess) {
                locateSuccess = true;
            }
            LatLng pt = new LatLng(location.getLatitude(), location.getLongitude());
            ChooseMyLocationActvity.this.location = pt;
            Map param = new HashMap();
            param.put("JUDGEMETHOD", "ACCORDING-POSITIONING");
            // The server takes longitude as m_coordinate_x and latitude as m_coordinate_y.
            String longitude = String.valueOf(location.getLongitude());
            String latitude = String.valueOf(location.getLatitude());
            param.put("m_coordinate_x", longitude);
            param.put("m_coordinate_y", latitude);
            serverDao.ServerRequestCallback(param,
                    locateListener);
            locationClient.stop();
        }
        public void onLocationChange(BDLocation arg0) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLocationUtils.removeListener();
    }


    /**
     * Built during construction so startLocation can register it; its fixes drive the locate
     * request.
     */
    public LocationReceiver myLocationListenner = new LocationReceiver();
}
