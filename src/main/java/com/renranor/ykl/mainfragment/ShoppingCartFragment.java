/*
 * Shows the shopping cart in a pull-to-refresh list and fetches its contents and item count
 * through ServerDao, using two reusable parameter maps. Both replies go to the same
 * requestListener. The fragment sends these requests when it becomes visible while logged in, on
 * login and submit-order events, on pull-to-refresh and from loadData. Row buttons open delete or
 * quantity dialogs whose button listeners are separate classes that hold this fragment. Settling
 * copies cartGoods into parcelable maps for SubmitOrderActivity. onCreateView must run first,
 * because initViews creates the maps and serverDao that every request path uses.
 */
package com.renranor.ykl.mainfragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.adapter.ShoppingCartSwipeAdapter;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.base.BaseFragment;
import com.renranor.ykl.entities.LoginEventType;
import com.renranor.ykl.entities.SubmitOrderType;
import com.renranor.ykl.mall.SubmitOrderActivity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.ParcelableMap;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartFragment extends BaseFragment implements
		callback.OnChildClickListener, PullToRefreshBase.OnRefreshListener {
	@ViewInject(R.id.maincontain)
	private View mainContainer;
	@ViewInject(R.id.pullToRefreshListView)
	PullToRefreshListView listView;
	@ViewInject(R.id.total)
	TextView totalText;
	@ViewInject(R.id.settle)
	Button settleButton;
	/**
	 * Created in initViews next to the progress wrapper set up by wrapWithProgress.
	 */
	ProgressDialogHelper loadingDialog;

	ShoppingCartSwipeAdapter adapter;
	/**
	 * totalPrice and discountPrice are passed as the "price" and "disgoodsprice" extras when the
	 * user settles.
	 */
	String totalPrice;
	String discountPrice;
	double totalAmount;
	List goodsCounts;
	List goodsIds;
	List goodsFlags;
	/**
	 * Indexed by adapter row position in onChildClick, so it must list cart ids in row order.
	 */
	List cartIds;
	List prices;
	List cartGoods;
	ServerDao serverDao;
	/**
	 * cartParams holds the SHOPPING-CART request and cartNumParams the YIKAOLAMART-CARTNUM
	 * request. The same map objects are refilled and resent, so loadData and onRefresh send
	 * whatever keys were last put.
	 */
	Map cartParams;
	Map cacheMap;
	Map cartNumParams;
	Map userInfo;
	/**
	 * Converts the dialog sizes from dp to pixels; at density 2.0, 250 x 150 dp becomes 500 x 300
	 * pixels.
	 */
	private float density;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_shoppingcart,
				container, false);
		// Injection must come before initViews, which uses listView and mainContainer.
		ViewUtils.inject(this, rootView);
		layoutInflater = inflater;
		// Registration lets EventBus deliver to the onEventMainThread methods; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		initViews();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before onCreateView the params maps do not exist yet.
		if (cartNumParams == null) {
			return;
		}
		// Requests go out only when the fragment is visible and the user is logged in; otherwise
		// the list is left as it was.
		if (getUserVisibleHint()) {
			if (UserPrefs.isLoggedIn(getActivity())) {
				userInfo = UserPrefs.getUserInfo(getActivity());

				// The count request is sent first and the cart request second, both to the same
				// listener, which tells them apart by JUDGEMETHOD.
				showProgress();
				cartNumParams.put("JUDGEMETHOD", "YIKAOLAMART-CARTNUM");
				cartNumParams.put("m_name", (String) userInfo.get("m_userid"));
				cartNumParams.put("m_session",
						(String) userInfo.get("m_session"));
				// Shop id is always "0" in these requests.
				cartNumParams.put("m_shopid", "0");
				cartNumParams
						.put("m_cumpusid", UserPrefs.getCampusId());

				serverDao.ServerRequestCallback(cartNumParams, requestListener);
				cartParams.put("JUDGEMETHOD", "SHOPPING-CART");
				cartParams.put("m_name", (String) userInfo.get("m_userid"));
				cartParams.put("m_session", (String) userInfo.get("m_session"));
				cartParams.put("m_shopid", "0");
				cartParams.put("m_cumpusid", UserPrefs.getCampusId());

				serverDao.ServerRequestCallback(cartParams, requestListener);
			}
		}
	}

	/**
	 * Refills both maps from the stored user info and resends them whatever the visibility. This
	 * runs on the main thread because of the method name EventBus uses.
	 */
	public void onEventMainThread(LoginEventType loginEventType) {
		userInfo = UserPrefs.getUserInfo(getActivity());
		cartNumParams.put("JUDGEMETHOD", "YIKAOLAMART-CARTNUM");
		cartNumParams.put("m_name", (String) userInfo.get("m_userid"));
		cartNumParams.put("m_session", (String) userInfo.get("m_session"));
		cartNumParams.put("m_shopid", "0");
		cartNumParams.put("m_cumpusid", UserPrefs.getCampusId());

		serverDao.ServerRequestCallback(cartNumParams, requestListener);
		cartParams.put("JUDGEMETHOD", "SHOPPING-CART");
		cartParams.put("m_name", (String) userInfo.get("m_userid"));
		cartParams.put("m_session", (String) userInfo.get("m_session"));
		cartParams.put("m_cumpusid", UserPrefs.getCampusId());
		cartParams.put("m_shopid", "0");
		serverDao.ServerRequestCallback(cartParams, requestListener);
		showProgress();
	}

	/**
	 * Same reload as the login event, triggered by a SubmitOrderType event.
	 */
	public void onEventMainThread(SubmitOrderType submitOrderType) {
		userInfo = UserPrefs.getUserInfo(getActivity());
		cartNumParams.put("JUDGEMETHOD", "YIKAOLAMART-CARTNUM");
		cartNumParams.put("m_name", (String) userInfo.get("m_userid"));
		cartNumParams.put("m_session", (String) userInfo.get("m_session"));

		cartNumParams.put("m_shopid", "0");
		cartNumParams.put("m_cumpusid", UserPrefs.getCampusId());

		serverDao.ServerRequestCallback(cartNumParams, requestListener);
		cartParams.put("JUDGEMETHOD", "SHOPPING-CART");
		cartParams.put("m_name", (String) userInfo.get("m_userid"));
		cartParams.put("m_session", (String) userInfo.get("m_session"));
		cartParams.put("m_cumpusid", UserPrefs.getCampusId());
		cartParams.put("m_shopid", "0");
		serverDao.ServerRequestCallback(cartParams, requestListener);
		showProgress();
	}

	/**
	 * cartNumParams is created last, and setUserVisibleHint uses it as the sign that setup has
	 * finished.
	 */
	private void initViews() {
		wrapWithProgress(mainContainer);
		loadingDialog = new ProgressDialogHelper(getActivity());
		density = getActivity().getResources().getDisplayMetrics().density;
		goodsIds = new ArrayList();
		cartIds = new ArrayList();
		cacheMap = new HashMap();
		cartParams = new HashMap();
		userInfo = UserPrefs.getUserInfo(getActivity());
		serverDao = new ServerDao(getActivity());
		// The adapter starts with null data and gets this fragment as its child-click listener.
		adapter = new ShoppingCartSwipeAdapter(null, getActivity(), this);
		listView.setAdapter(adapter);
		// Bitmap loading keeps running during normal scrolling and is paused only during flings.
		listView.setOnScrollListener(new PauseOnScrollListener(XUtilsHolder
				.getBitmapUtils(MyApplication.app), false, true));
		// Only pull-down from the top triggers onRefresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		cartNumParams = new HashMap();

	}

	@OnClick({ R.id.settle })
	private synchronized void settleOnClick(View view) {
		// cartGoods is filled by the first cart reply; with no goods there is nothing to settle.
		if (cartGoods == null || cartGoods.isEmpty()) {
			return;
		}
		// Each cart entry becomes a new map holding only m_goodsid, m_goodsnum and m_bflag,
		// wrapped as a ParcelableMap so it can travel in the intent. For example, two cart rows
		// give a list of two maps.
		ArrayList goodsParcelList = new ArrayList();
		for (int i = 0; i < cartGoods.size(); i++) {

			HashMap tMap = new HashMap();
			tMap.put(
					"m_goodsid",
					(String) ((Map) cartGoods.get(i)).get("m_goodsid"));
			tMap.put(
					"m_goodsnum",
					(String) ((Map) cartGoods.get(i)).get("m_goodsnum"));
			tMap.put("m_bflag",
					(String) ((Map) cartGoods.get(i)).get("m_bflag"));
			goodsParcelList.add(new ParcelableMap(tMap));

		}
		Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
		intent.putParcelableArrayListExtra("goods", goodsParcelList);
		// Appending "" turns totalPrice into its string form for the extra.
		intent.putExtra("price", totalPrice + "");
		intent.putExtra("disgoodsprice", discountPrice);
		startActivity(intent);

	}

	/**
	 * position indexes cartIds, so cartIds must stay in the same order as the adapter rows.
	 */
	@Override
	public void onChildClick(View view, int position, String count) {
		// Plus and minus both open the same count dialog with the row's current count; the
		// dialog's own buttons change the number. Delete wraps the single id in a list because
		// showDeleteDialog takes a list.
		switch (view.getId()) {
		case R.id.delete_btn:
			List cartIdsToDelete = new ArrayList();
			cartIdsToDelete.add(cartIds.get(position));
			showDeleteDialog(cartIdsToDelete);
			break;
		case R.id.plus:
			showCountDialog((String) cartIds.get(position), count);

			break;
		case R.id.minus:
			showCountDialog((String) cartIds.get(position), count);

			break;
		}

	}

	void showDeleteDialog(final List cartIds) {

		final AlertDialog dialog;
		// The dialog is shown before setContentView, so the custom layout replaces the window
		// content of a dialog that already exists. Cancel simply dismisses it.
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		Window window = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.dialog_delete);
		window.setLayout((int) (density * 250), (int) (density * 150));
		Button btnOK = (Button) window.findViewById(R.id.btn_ok);
		// The confirm listener gets the id list and the dialog, so it can send the delete and then
		// close the dialog.
		btnOK.setOnClickListener(new ConfirmDeleteCartClickListener(this,
				cartIds, dialog));
		Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new DismissDialogClickListener(this,
				dialog));
	}

	private void showCountDialog(final String cartId, final String count) {

		final AlertDialog dialog;
		dialog = new AlertDialog.Builder(getActivity()).create();
		// The placeholder EditText makes the AlertDialog window accept soft-keyboard input, which
		// the count field in the custom layout needs.
		dialog.setView(new EditText(getActivity()));
		dialog.show();
		Window window = dialog.getWindow();

		dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.dialog_choosecount);
		window.setLayout((int) (density * 250), (int) (density * 150));
		final ImageView minusBtn = (ImageView) window.findViewById(R.id.minus);
		final ImageView plusBtn = (ImageView) window.findViewById(R.id.plus);

		final EditText countText = (EditText) window.findViewById(R.id.count);
		countText.setText(count);
		// Places the cursor after the current count; for "12" the selection is set to 2.
		countText.setSelection(count.length());
		// Every edit of the count passes through QuantityTextWatcher.
		countText.addTextChangedListener(new QuantityTextWatcher(this, countText));

		Button btnOK = (Button) window.findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(new ConfirmModifyQuantityClickListener(this,
				countText, cartId, dialog));
		Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new CancelDialogClickListener(this, dialog));

		// Minus and plus change only the number in countText; nothing is sent until OK is pressed.
		minusBtn.setOnClickListener(new DecreaseQuantityClickListener(this, countText));

		plusBtn.setOnClickListener(new IncreaseQuantityClickListener(this, countText));
	}

	/**
	 * Both are built when the fragment is constructed, so they already exist when the first
	 * request is sent.
	 */
	Handler handler = new ShoppingCartHandler(this);
	ServerDao.RequestListener requestListener = new ShoppingCartRequestListener(
			this);

	@Override
	protected void loadData() {

		// Sends the cart request before the count request, the reverse of the order used on
		// visibility and events.
		serverDao.ServerRequestCallback(cartParams, requestListener);
		serverDao.ServerRequestCallback(cartNumParams, requestListener);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {

		serverDao.ServerRequestCallback(cartParams, requestListener);
		serverDao.ServerRequestCallback(cartNumParams, requestListener);
	}

	/**
	 * The null check covers a fragment destroyed before onCreateView created serverDao.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (serverDao != null) {
			serverDao.exit = true;// 终止线程
		}
	}

}
