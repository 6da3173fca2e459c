/*
 * Builds a shop's goods page: a column of category rows, a panel of goods for the chosen category,
 * and a cart bar with count, total and a settle button. initData sends three requests (categories,
 * cart count, cart contents) through one ServerDao and one listener, and the handler built with
 * this fragment updates the public fields from the replies. buildCategoryMenu turns classifies
 * into rows and checks the first one, which loads that category's second-level menu into the child
 * fragment area. Cart events from the EventBus refresh the session values and reload the cart, and
 * settling passes the cart lines to the order submit screen.
 */
package com.renranor.ykl.takeaway;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.base.BaseFragment;
import com.renranor.ykl.entities.AnyEventType;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.ParcelableMap;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.widget.ShoppingCartPopup;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsFragment extends BaseFragment {

    @ViewInject(R.id.maincontain)
    private View mainContainer;
    @ViewInject(R.id.layout01)
    private LinearLayout categoryLayout;
    @ViewInject(R.id.number)
    TextView numberView;
    @ViewInject(R.id.total)
    TextView totalView;
    @ViewInject(R.id.shoppingcar)
    private RelativeLayout shoppingCarLayout;
    @ViewInject(R.id.shoppingcart_layout)
    private RelativeLayout shoppingCartLayout;
    @ViewInject(R.id.goods_area)
    private LinearLayout goodsArea;
    @ViewInject(R.id.settle)
    Button settleButton;

    /**
     * Registered in initData and unregistered in onDestroy; without the unregister the bus would
     * keep delivering events to a destroyed fragment.
     */
    private EventBus eventBus = EventBus.getDefault();
    private float density;
    /**
     * Position of the highlighted category row, or -1 when none is; it equals that row's view id.
     */
    private int checkedIndex;
    private LayoutInflater inflater;
    private ArrayList categoryViews;
    private String shopId;
    private Map user;
    private ServerDao serverDao;
    /**
     * The request maps are kept so that refreshes resend the same requests with updated session
     * fields.
     */
    private Map cartNumParams;
    private Map classifyParams;
    private Map cartParams;
    private ShoppingCartPopup cartPopup;

    /**
     * All three requests report through requestListener, so one handler receives every reply.
     */
    Handler handler = new GoodsHandler(this);
    private ServerDao.RequestListener requestListener = new GoodsCartListener(this);
    List cartGoods;
    List classifies;
    /**
     * Matched to classifies by position: row i opens the menu for categoryIds.get(i).
     */
    List categoryIds;
    String totalPrice;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_goods, container, false);
        ViewUtils.inject(this, view);
        this.inflater = inflater;

        initData();

        return view;
    }

    private void initData() {
        // The progress view wraps the content before any request is sent.
        wrapWithProgress(mainContainer);
        eventBus.register(this);
        shopId = getActivity().getIntent().getStringExtra("shopid");
        inflater = LayoutInflater.from(getActivity());
        categoryViews = new ArrayList<>();
        density = getResources().getDisplayMetrics().density;

        user = UserPrefs.getUserInfo(getActivity());
        cartNumParams = new HashMap();
        classifyParams = new HashMap();
        serverDao = new ServerDao(getActivity());
        classifyParams.put("JUDGEMETHOD", "GET-STOREINFO-CLASSIFY");
        classifyParams.put("m_shopid", shopId);
        // The three requests go out one after another, and the order in which their replies arrive
        // is not controlled here.
        serverDao.ServerRequestCallback(classifyParams, requestListener);

        cartNumParams.put("JUDGEMETHOD", "YIKAOLAMART-CARTNUM");
        cartNumParams.put("m_name", (String) user.get("m_userid"));
        cartNumParams.put("m_session", (String) user.get("m_session"));
        cartNumParams.put("m_shopid", shopId);
        // The cart-number and cart requests carry the same user, session, shop and campus fields,
        // and differ only in JUDGEMETHOD.
        cartNumParams.put("m_cumpusid", UserPrefs.getCampusId());
        serverDao.ServerRequestCallback(cartNumParams, requestListener);

        cartParams = new HashMap();
        cartParams.put("JUDGEMETHOD", "SHOPPING-CART");
        cartParams.put("m_name", (String) user.get("m_userid"));
        cartParams.put("m_session", (String) user.get("m_session"));
        cartParams.put("m_shopid", shopId);
        cartParams.put("m_cumpusid", UserPrefs.getCampusId());
        serverDao.ServerRequestCallback(cartParams, requestListener);

    }

    @OnClick(R.id.settle)
    private void settleOnClick(View view) {
        ArrayList<ParcelableMap> list = new ArrayList<ParcelableMap>();
        // cartGoods is set only by the SHOPPING-CART response, and cleared when the cart is asked
        // for again; until it arrives a tap does nothing.
        if (cartGoods == null) return;
        // Each cart line is copied with only its goods id and count; a cart with two lines becomes
        // two ParcelableMap extras.
        for (int i = 0; i < cartGoods.size(); i++) {
            HashMap m = new HashMap();
            m.put("m_goodsid", (String) ((Map) cartGoods.get(i)).get("m_goodsid"));
            m.put("m_goodsnum", (String) ((Map) cartGoods.get(i)).get("m_goodsnum"));
            list.add(new ParcelableMap(m));
        }
        Intent intent = new Intent(getActivity(), ShopSubmitActivity.class);
        intent.putParcelableArrayListExtra("goods", list);
        // totalPrice is whatever the handler last set, passed along with the shop name and id for
        // the submit screen.
        intent.putExtra("totalprice", totalPrice);
        intent.putExtra("shopname", getActivity().getIntent().getStringExtra("shopname"));
        intent.putExtra("shopid", shopId);

        startActivity(intent);
    }

    @OnClick(R.id.shoppingcart_layout)
    private void shoppingcartOnClick(View view) {
        showCartPopup();
    }

    private void showCartPopup() {
        // A new popup is built on every tap, anchored to shoppingCartLayout.
        cartPopup = new ShoppingCartPopup(getActivity(), shopId);
        if (cartPopup != null && cartPopup.isShowing()) {

        } else {
            // The popup sits at the bottom, 10 px in and raised 40 dp: at density 3 that is 40 * 3
            // + 0.5 = 120.5, which truncates to 120 px.
            cartPopup.showAtLocation(shoppingCartLayout,
                    Gravity.BOTTOM, 10, dpToPx(getActivity(), 40.0f));
        }
    }

    /**
     * Requires classifies and categoryIds to be filled with matching positions, since row ids
     * index categoryIds later.
     */
    final void buildCategoryMenu() {
        categoryLayout.removeAllViews();
        // Resetting to -1 makes the check below treat row 0 as a change, so its menu loads even if
        // row 0 was checked before.
        checkedIndex = -1;
        for (int i = 0; i < classifies.size(); i++) {
            View itemView = inflater.inflate(R.layout.item_goodstype, null);
            LinearLayout menuLayout = (LinearLayout) itemView.findViewById(R.id.menu);
            TextView nameTextView = (TextView) itemView.findViewById(R.id.name);
            itemView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
            nameTextView.setTextColor(getResources().getColor(R.color.black));
            menuLayout.setBackgroundColor(Color.WHITE);
            nameTextView.setText((String) ((Map) classifies.get(i)).get("m_classifyname"));
            // The row's id is its position; setCheckedView uses it to index categoryViews and
            // categoryIds.
            itemView.setId(i);
            categoryViews.add(itemView);
            itemView.setOnClickListener(new GoodsCategoryClickListener());
            categoryLayout.addView(itemView);
        }
        // 默认选中第一下
        if (!categoryViews.isEmpty()) setCheckedView((View) categoryViews.get(0));
    }

    /**
     * Does nothing when the tapped row is already checked. Otherwise it resets the old row to
     * black on white, marks the new one orange with its background drawable, and swaps in that
     * category's menu. For example, tapping row 2 while row 0 is checked restyles both rows and
     * loads categoryIds.get(2).
     */
    private void setCheckedView(View v) {
        if (checkedIndex != v.getId()) {
            if (checkedIndex != -1) {
                TextView textView = (TextView) ((View) categoryViews.get(checkedIndex)).findViewById(R.id.name);
                textView.setBackgroundColor(getResources().getColor(R.color.white));
                textView.setTextColor(getResources().getColor(R.color.black));
            }
            TextView textView = (TextView) v.findViewById(R.id.name);
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_mall));
            textView.setTextColor(getResources().getColor(R.color.orange));
            checkedIndex = v.getId();
            switchFragment(new ShopSecondLevelClassificationMenu(getActivity(), String.valueOf(categoryIds.get(v.getId())), shopId));

        }
    }

    /**
     * Uses the child fragment manager, so the menu lives inside this fragment's content_frame; the
     * commit is applied asynchronously.
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    /**
     * Called by the EventBus on the main thread for each AnyEventType posted. Session fields are
     * refreshed on every event, but only "123" and "refresh" reload the cart.
     */
    public void onEventMainThread(AnyEventType event) {
        // The user may have logged in since the page was made (a logged-out add leads to login).
        user = UserPrefs.getUserInfo(getActivity());
        cartNumParams.put("m_name", (String) user.get("m_userid"));
        cartNumParams.put("m_session", (String) user.get("m_session"));
        cartParams.put("m_name", (String) user.get("m_userid"));
        cartParams.put("m_session", (String) user.get("m_session"));
        if (event.getMsg().equals("123")) {
            // Clearing cartGoods makes settle do nothing until the new cart reply arrives.
            cartGoods = null;
            serverDao.ServerRequestCallback(cartNumParams, requestListener);
            serverDao.ServerRequestCallback(cartParams, requestListener);
        }
        if (event.getMsg().equals("refresh")) {
            cartGoods = null;
            serverDao.ServerRequestCallback(cartNumParams, requestListener);
            serverDao.ServerRequestCallback(cartParams, requestListener);
        }

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 40 dp at density 1.5 is 60.5,
     * which gives 60.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp
                * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Each category row gets its own instance, and the row's id tells setCheckedView which
     * category was tapped.
     */
    class GoodsCategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setCheckedView(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Raises serverDao's exit flag before leaving the EventBus, so no later cart event reaches
        // this fragment.
        if (serverDao != null) serverDao.exit = true;
        eventBus.unregister(this);
    }

}
