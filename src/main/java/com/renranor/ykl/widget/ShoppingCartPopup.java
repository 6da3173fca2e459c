/*
 * Shows the cart for one shop in a bottom popup half the screen tall and starts loading it as soon
 * as it is built. The popup holds the state its helpers share: the request maps, the user info,
 * the loaded list and the parallel cartIds and goodsNums lists. CartItemActionListener sends
 * delete and modify requests, and CartRequestListener turns each reply into a message code.
 * CartHandler then updates the list and reloads it after a change. Construction also shows two
 * overlay views in the host activity, which the dismiss listener hides again.
 */
package com.renranor.ykl.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renranor.ykl.R;
import com.renranor.ykl.adapter.ShoppingCartSwipeAdapter;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @TODO 商品购物车的弹出窗口
 *
 */
public class ShoppingCartPopup extends PopupWindow{

	private Activity activity;
	View contentView;
	private int screenHeight;
	private float density;
	
	private ListView listView;
	
	/**加载对话框*/
	ProgressDialogHelper loadingDialog;
	
	/**请求参数*/
	Map requestParams;
	ServerDao serverDao;
	/**用户信息*/
	Map userInfo;
	/**店铺id*/
	private String shopId;
	/**删除购物车的请求参数*/
	Map deleteParams;
	/**修改购物车的请求参数*/
	Map modifyParams;
	/**购物车列表*/
	List cartInfoList;
	/**购物车ID列表*/
	List cartIds;
	/**商品数量列表*/
	List goodsNums;
	
	/**列表适配器*/
	ShoppingCartSwipeAdapter adapter;
	
	
	/**
	 * @TODO 构造器
	 * @param cxt
	 */
	public ShoppingCartPopup(Activity cxt, String shopId){
		super();
		this.activity = cxt;
		this.shopId = shopId;
		
		density = cxt.getResources().getDisplayMetrics().density;
		
		contentView = ((LayoutInflater)cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_window_foodshoppingcart, null);
		listView = (ListView) contentView.findViewById(R.id.listview);
		
		loadingDialog = new ProgressDialogHelper(cxt);
		requestParams = new HashMap();
		serverDao = new ServerDao(cxt);
		userInfo = UserPrefs.getUserInfo(cxt);
		deleteParams = new HashMap();
		modifyParams = new HashMap();
		
		
		screenHeight = cxt.getWindowManager().getDefaultDisplay().getHeight();
		
		//设置列表适配器
		setupAdapter();
		
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		// Half the default display height in pixels; a 1920 px tall display gives a 960 px popup.
		setHeight(screenHeight/2);
		setFocusable(true);
		setAnimationStyle(R.style.Animbottom);
		
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setOutsideTouchable(true);
		
		// The host activity's layout must include transpatent_img and shadow; CartDismissListener
		// hides the same ids again.
		cxt.findViewById(R.id.transpatent_img).setVisibility(View.VISIBLE);
		cxt.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
		setOnDismissListener(new CartDismissListener());
		
		//加载购物车列表
		requestParams.put("JUDGEMETHOD", "SHOPPING-CART");
		requestParams.put("m_name", (String) userInfo.get("m_userid"));
		requestParams.put("m_session", (String) userInfo.get("m_session"));
		requestParams.put("m_shopid", shopId);
		requestParams.put("m_cumpusid", UserPrefs.getCampusId());
		loadingDialog.show("加载中...");
		// handler and requestListener are field initializers, which run before this constructor
		// body, so both are ready when this first request is sent.
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}
	
	
	
	private void setupAdapter(){
		// The adapter starts with a null list; CartHandler assigns the loaded list later and
		// refreshes it.
		adapter = new ShoppingCartSwipeAdapter(null, activity, new CartItemActionListener(this));
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * @TODO 改变当前窗口透明度
	 * @param alpha
	 */
	public void setWindowAlpha(float alpha){
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();					        
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
	
	
	class CartDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			activity.findViewById(R.id.transpatent_img).setVisibility(View.GONE);
			activity.findViewById(R.id.shadow).setVisibility(View.GONE);
		}
		
	}
	
	
	Handler handler = new CartHandler(this);
	ServerDao.RequestListener requestListener = new CartRequestListener(this);

}
