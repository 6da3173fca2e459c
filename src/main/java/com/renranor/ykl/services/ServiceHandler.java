/*
 * Handles session-poll results on the handler's thread and decides the next step. Every branch
 * except the default asks the service for another poll. Message 1 shows an error toast first, 1002
 * only polls, and 1001 compares sessions and may kick the user out.
 */
package com.renranor.ykl.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.Map;

class ServiceHandler extends Handler {
    final HomeService service;

    ServiceHandler(HomeService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj is null for 1002, because that message is sent by sendEmptyMessageDelayed.
        Map result = (Map) msg.obj;
        switch (msg.what) {
        case 1:
            if (result != null) {
                String error = (String) result
                        .get("ERRORDESTRIPTION");
                CommonUtil.showToast(MyApplication.app, error);
            }
            service.getSession();
            break;
        case 1002:
            service.getSession();
            break;
        case 1001:
            if (result == null) {
                service.getSession();
                return;
            }
            String newSessionId = (String) result
                    .get("m_session");
            String session = UserPrefs.getSessionId(MyApplication.app);
            // TextUtils.equals treats two nulls as equal, so a reply without m_session counts as
            // unchanged when no session is stored.
            if (TextUtils.equals(newSessionId, session)) {
                service.getSession();
                return;
            }
            // Called before the kick-out checks, so every path of this branch requests the next
            // poll.
            service.getSession();
            boolean loggedIn = UserPrefs.isLoggedIn(MyApplication.app);
            if (!loggedIn) {
                return;
            }
            UserPrefs.clearSession(MyApplication.app);
            // Reset so that a later startSessionPolling call can start polling again.
            service.sessionRequested = false;
            // Skip this if the kick-out dialog is already showing, so that only one is open.
            if (service.exitDialog != null && service.exitDialog.isShowing()) {
                return;
            }
            Intent homeIntent = new Intent("com.renranor.ykl.MAIN");
            homeIntent
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(homeIntent);
            service.showKickOutDialog("您的账号在其他设备登录，请重新登录！");
            break;
        default:
            break;
        }
    }
}
