/*
 * Sends an UPDATE-USERINFO request that sets the user's sex to "F", built from the activity's
 * userInfo and session, then dismisses the sex dialog.
 */
package com.renranor.ykl.userCenter;

import android.app.AlertDialog;
import android.view.View;

import com.renranor.ykl.server.ServerDao;

import java.util.HashMap;

class SexFemaleClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final UserInformationActivity activity;

    SexFemaleClickListener(UserInformationActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // chosenSex is set before the request is sent. UserInformationRequestListener posts
        // message 1003 for an UPDATE-USERINFO reply with "0000", and UserInformationHandler then
        // writes chosenSex to m_sex.
        activity.chosenSex = "F";
        activity.loadingDialog.show("修改中...");
        activity.sexParams = new HashMap<>();
        activity.sexParams.put("JUDGEMETHOD", "UPDATE-USERINFO");
        activity.sexParams.put("m_name", (String) activity.userInfo.get("m_userid"));
        activity.sexParams.put("m_session", (String) activity.userInfo.get("m_session"));
        activity.sexParams.put("m_content", activity.chosenSex);
        activity.sexParams.put("m_sign", "3");
        activity.serverDao = new ServerDao(activity);
        activity.serverDao.ServerRequestCallback(activity.sexParams, activity.requestListener);
        dialog.dismiss();
    }
}
