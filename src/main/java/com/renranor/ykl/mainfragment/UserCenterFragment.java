/*
 * Shows the user header, either the logged-in user's details or a default login prompt, plus entry
 * points to account screens. The header is refreshed on creation, after any activity started for a
 * result returns, when the fragment becomes visible and on a LoginEventType. A PushEventType
 * updates the new-message dot from PushMessageDao. Most click handlers call checkLoginAndRedirect
 * first, which opens LoginActivity when nobody is logged in. Navigation reuses one shared Intent
 * field that refreshUserInfo creates.
 */
package com.renranor.ykl.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.HintActivity;
import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.PartTimtJobActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.db.PushMessageDao;
import com.renranor.ykl.entities.AnyEventType;
import com.renranor.ykl.entities.LoginEventType;
import com.renranor.ykl.entities.PushEventType;
import com.renranor.ykl.entities.RefreshEventType;
import com.renranor.ykl.userCenter.DM.DMActivity;
import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.userCenter.MessageCenterActivity;
import com.renranor.ykl.userCenter.MyJifenActivity;
import com.renranor.ykl.userCenter.MyRedPacketActivity;
import com.renranor.ykl.userCenter.ServiceCenterActivity;
import com.renranor.ykl.userCenter.SettingActivity;
import com.renranor.ykl.userCenter.UserInformationActivity;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;
import com.renranor.ykl.widget.RoundImageView;
import com.ypy.eventbus.EventBus;

import java.util.Map;

public class UserCenterFragment extends Fragment {
	/**
	 * 展示用户头像、姓名、电话 等用户信息
	 */
	@ViewInject(R.id.myinfromation)
	private RelativeLayout myInfoLayout;
	/**
	 * 默认的展示界面
	 */
	@ViewInject(R.id.myinfromation_default)
	private RelativeLayout defaultInfoLayout;

	@ViewInject(R.id.userName)
	private TextView userNameText;
	@ViewInject(R.id.userTel)
	private TextView userTelText;
	@ViewInject(R.id.headerimg)
	private RoundImageView headerImage;
	/**
	 * Visible only while PushMessageDao counts at least one message in state "0".
	 */
	@ViewInject(R.id.new_message_dot)
	private View newMessageDot;

	/**
	 * manageShopView is shown for role "2" and manageDeliveryView for role "1"; any other role
	 * hides both.
	 */
	@ViewInject(R.id.manage_shop)
	private View manageShopView;
	@ViewInject(R.id.manage_delivery)
	private View manageDeliveryView;
	/**
	 * Shared Intent: each click handler resets its target class before starting. It is null until
	 * refreshUserInfo runs in onCreateView.
	 */
	private Intent intent;
	private Map userInfo;

	private Handler handler = new UserCenterHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_usercenter,
				container, false);
		// Views must be injected before refreshUserInfo, which writes to them.
		ViewUtils.inject(this, rootView);
		/**
		 * 未登录时显示默认界面，登录后显示用户信息
		 */
		EventBus.getDefault().register(this);
		refreshUserInfo();
		return rootView;
	}

	/**
	 * Unlike the other refresh paths, this one falls back to the user id when the nickname is null
	 * or empty. For example, an empty nickname shows m_userid in both the name and phone lines.
	 */
	public void onEventMainThread(LoginEventType loginEventType) {
		if (UserPrefs.isLoggedIn(getActivity())) {
			userInfo = UserPrefs.getUserInfo(getActivity());
			myInfoLayout.setVisibility(View.VISIBLE);
			defaultInfoLayout.setVisibility(View.GONE);
			String nickname = (String) userInfo.get("m_nickname");
			if (!CommonUtil.isNullOrEmpty(nickname)) {
				userNameText.setText(nickname);
			} else {
				userNameText.setText((String) userInfo.get("m_userid"));
			}
			userTelText.setText((String) userInfo.get("m_userid"));
			XUtilsHolder.getBitmapUtils(getActivity()).display(headerImage,
					(String) userInfo.get("m_headpicture"));
			Log.i("INFO", "~~~~~~2~~~~:" + userInfo.get("m_role"));
			// The two role checks are independent: role "1" shows delivery and hides shop, role
			// "2" does the reverse.
			if ("1".equals(userInfo.get("m_role"))) {
				manageDeliveryView.setVisibility(View.VISIBLE);
			} else {
				manageDeliveryView.setVisibility(View.GONE);
			}
			if ("2".equals(userInfo.get("m_role"))) {
				manageShopView.setVisibility(View.VISIBLE);
			} else {
				manageShopView.setVisibility(View.GONE);
			}
		} else {
			myInfoLayout.setVisibility(View.GONE);
			defaultInfoLayout.setVisibility(View.VISIBLE);
		}

	}

	public void onEventMainThread(PushEventType pushEventType) {
		updateMessageDot();
	}

	private void updateMessageDot() {
		// For example, a count of 3 shows the dot and a count of 0 hides it.
		if (PushMessageDao.getInstance(getActivity()).countByState("0") > 0)
			newMessageDot.setVisibility(View.VISIBLE);
		else
			newMessageDot.setVisibility(View.GONE);
	}

	/**
	 * Can run before onCreateView; the injected views are null until then, so it does nothing
	 * early.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (myInfoLayout == null) {
			return;
		}
		if (getUserVisibleHint()) {
			if (UserPrefs.isLoggedIn(getActivity())) {
				userInfo = UserPrefs.getUserInfo(getActivity());
				myInfoLayout.setVisibility(View.VISIBLE);
				defaultInfoLayout.setVisibility(View.GONE);
				// Sets the nickname directly, without the user-id fallback used by the login
				// event.
				userNameText.setText((String) userInfo.get("m_nickname"));
				userTelText.setText((String) userInfo.get("m_userid"));
				XUtilsHolder.getBitmapUtils(getActivity()).display(headerImage,
						(String) userInfo.get("m_headpicture"));
				Log.i("INFO", "~~~~~~2~~~~:" + userInfo.get("m_role"));
				if ("1".equals(userInfo.get("m_role"))) {
					manageDeliveryView.setVisibility(View.VISIBLE);
				} else {
					manageDeliveryView.setVisibility(View.GONE);
				}
				if ("2".equals(userInfo.get("m_role"))) {
					manageShopView.setVisibility(View.VISIBLE);
				} else {
					manageShopView.setVisibility(View.GONE);
				}
			} else {
				myInfoLayout.setVisibility(View.GONE);
				defaultInfoLayout.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Creates a fresh shared Intent on every call. Unlike the other header updates, it does not
	 * touch the role views. It always finishes by updating the message dot.
	 */
	private void refreshUserInfo() {
		intent = new Intent();
		if (UserPrefs.isLoggedIn(getActivity())) {
			userInfo = UserPrefs.getUserInfo(getActivity());
			myInfoLayout.setVisibility(View.VISIBLE);
			defaultInfoLayout.setVisibility(View.GONE);
			userNameText.setText((String) userInfo.get("m_nickname"));
			userTelText.setText((String) userInfo.get("m_userid"));
			XUtilsHolder.getBitmapUtils(getActivity()).display(headerImage,
					(String) userInfo.get("m_headpicture"));
		} else {
			myInfoLayout.setVisibility(View.GONE);
			defaultInfoLayout.setVisibility(View.VISIBLE);

		}
		updateMessageDot();
	}

	@OnClick({ R.id.myinfromation_default })
	private void loginOnClick(View view) {
		intent.setClass(getActivity(), LoginActivity.class);
		// Request code 2 is the same code checkLoginAndRedirect uses; onActivityResult refreshes
		// the header for any code.
		startActivityForResult(intent, 2);

	}

	@OnClick({ R.id.myinfromation })
	private void infoOnClick(View view) {
		intent.setClass(getActivity(), UserInformationActivity.class);
		startActivityForResult(intent, 1);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes for every request and result code, including a cancelled login.
		refreshUserInfo();
	}

	@OnClick({ R.id.myorder })
	private void myorderOnClick(View view) {
		if (!checkLoginAndRedirect()) {

			// Both events are posted before HomeFragmentActivity is started.
			EventBus.getDefault().post(new RefreshEventType("refresh", ""));
			intent.setClass(getActivity(), HomeFragmentActivity.class);
			EventBus.getDefault().post(new AnyEventType("1"));
			startActivity(intent);
		}

	}

	@OnClick({ R.id.redbag })
	private void redOnClick(View view) {
		if (!checkLoginAndRedirect()) {
			intent.setClass(getActivity(), MyRedPacketActivity.class);
			startActivity(intent);
		}
	}

	@OnClick({ R.id.myjifen })
	private void jifenOnClick(View view) {
		if (!checkLoginAndRedirect()) {
			intent.setClass(getActivity(), MyJifenActivity.class);
			startActivity(intent);
		}

	}
	@OnClick({ R.id.message })
	private void messageOnClick(View view) {
		if (!checkLoginAndRedirect()) {
			intent.setClass(getActivity(), MessageCenterActivity.class);
			startActivity(intent);
		}
	}

	@OnClick({ R.id.manage_shop })
	private void shopOnClick(View view) {
		if (!checkLoginAndRedirect()) {
			// Uses a local Intent so the TITLE extra does not stay on the shared intent used by
			// later clicks.
			Intent intent = new Intent(getActivity(), HintActivity.class);
			intent.putExtra("TITLE", "店铺管理");
			startActivity(intent);
		}

	}

	@OnClick({ R.id.manage_delivery })
	private void deliveryOnClick(View view) {
		if (!checkLoginAndRedirect()) {
			intent.setClass(getActivity(), DMActivity.class);
			startActivity(intent);
		}
	}

	@OnClick({ R.id.join_job })
	private void jobOnClick(View view) {
		if (!checkLoginAndRedirect()) {
			intent.setClass(getActivity(), PartTimtJobActivity.class);
			startActivity(intent);
		}
	}

	@OnClick({ R.id.open_shop })
	private void openOnClick(View view) {
		if (!checkLoginAndRedirect()) {
			Intent intent = new Intent(getActivity(), HintActivity.class);
			intent.putExtra("TITLE", "我要开店");
			startActivity(intent);
		}
	}

	@OnClick({ R.id.contact })
	private void serviceOnClicl(View view) {
		if (!checkLoginAndRedirect()) {
			intent.setClass(getActivity(), ServiceCenterActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The only handler here with no login check.
	 */
	@OnClick(R.id.setting)
	private void settingOnClick(View view) {
		intent.setClass(getActivity(), SettingActivity.class);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * Returns true when it has opened LoginActivity instead; callers continue only on false.
	 */
	private boolean checkLoginAndRedirect() {
		boolean redirected = false;
		if (!UserPrefs.isLoggedIn(getActivity())) {
			intent.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 2);
			redirected = true;
		}
		return redirected;
	}
}
