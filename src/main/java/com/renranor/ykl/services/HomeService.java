/*
 * Bound service that polls the server for the logged-in user's session and, when it differs from
 * the stored one, ends the local session and shows a kick-out dialog. getSession sends the request
 * through ServerDao. SessionRequestListener turns each reply into a delayed message for
 * ServiceHandler, which calls getSession again, so a single request keeps the loop going. While no
 * user is logged in, polling waits in 3000 ms steps through message 1002.
 */
package com.renranor.ykl.services;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class HomeService extends Service {
	public static final String TAG = "HomeService";

	/**
	 * Class used for the client Binder. It hands out this service instance
	 * directly.
	 */
	public class LocalBinder extends Binder {
		String message = "I'm the test String";

		public HomeService getService() {
			// Return this instance so clients can call public methods
			Log.i("TAG", "getService ---> " + HomeService.this);
			return HomeService.this;
		}
	}

	private Map requestParams;
	private ServerDao serverDao;
	private boolean running;
	private final IBinder binder = new LocalBinder();
	/**
	 * Created together with the service, so its messages and the dialog work run on that thread
	 * rather than on request threads.
	 */
	Handler handler = new ServiceHandler(this);
	private ServerDao.RequestListener sessionListener = new SessionRequestListener(this);
	AlertDialog exitDialog;
	/**
	 * Lets startSessionPolling start only one loop. ServiceHandler clears it after a kick-out.
	 */
	boolean sessionRequested;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate() executed");
		running = true;
		sessionRequested = false;
		serverDao = new ServerDao(MyApplication.app);
		requestParams = new HashMap();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand() executed");
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Sends one request per call and does nothing once the service is destroyed. requestParams is
	 * reused, so both keys are overwritten each time.
	 */
	public void getSession() {
		if (!running) {
			return;
		}
		if (!UserPrefs.isLoggedIn(MyApplication.app)) {
			handler.sendEmptyMessageDelayed(1002, 3000);
			return;
		}
		requestParams.put("JUDGEMETHOD",
				"GETUSER-NEWSESSION");
		requestParams.put("m_name",
				UserPrefs.getUserName(MyApplication.app));
		if (serverDao != null) {
			serverDao.ServerRequestCallback(requestParams, sessionListener);
		}
	}

	/**
	 * Unlike getSession, it does not check running, but it starts the loop only once until
	 * sessionRequested is reset.
	 */
	public void startSessionPolling() {
		if (!UserPrefs.isLoggedIn(MyApplication.app)) {
			handler.sendEmptyMessageDelayed(1002, 3000);
			return;
		}
		if (sessionRequested) {
			return;
		}
		sessionRequested = true;
		requestParams.put("JUDGEMETHOD",
				"GETUSER-NEWSESSION");
		requestParams.put("m_name",
				UserPrefs.getUserName(MyApplication.app));
		serverDao.ServerRequestCallback(requestParams, sessionListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
		// Together these steps stop the loop: queued retries are dropped, in-flight requests stay
		// silent, and getSession sends nothing more.
		handler.removeCallbacksAndMessages(null);
		if (serverDao != null) {
			serverDao.exit = true;
		}
		serverDao = null;
		Log.d(TAG, "onDestroy() executed");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * HomeFragmentActivity.mContext must be a live activity, because the dialog attaches to its
	 * window.
	 */
	final void showKickOutDialog(String info) {
		WindowManager wm = HomeFragmentActivity.mContext.getWindow()
				.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		float density = getResources().getDisplayMetrics().density;
		exitDialog = new AlertDialog.Builder(HomeFragmentActivity.mContext)
				.create();
		exitDialog.show();
		Window window = exitDialog.getWindow();
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setCancelable(false);
		exitDialog.setOnKeyListener(new ExitKeyListener(this));
		// Set after show() so the custom layout replaces the AlertDialog's own content.
		window.setContentView(R.layout.dialog_exit_2);
		// The size is 250 by 200 dp. At density 2.0 that is 500 by 400 pixels.
		window.setLayout((int) (250 * density),
				(int) (200 * density));
		TextView tvInfo = (TextView) window.findViewById(R.id.tv_info);
		tvInfo.setText(info);
		window.findViewById(R.id.btn_ok).setOnClickListener(
				new OkClickListener(this));
	}


}
