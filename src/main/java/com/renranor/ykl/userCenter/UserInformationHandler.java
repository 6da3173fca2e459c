/*
 * Applies user-center results on the handler's thread. what=1 toasts ERRORDESTRIPTION, what=1001
 * saves the returned map through UserPrefs.saveUserInfo, and what=1003 stores the chosen sex
 * locally. Both success cases then call refreshUserInfo.
 */
package com.renranor.ykl.userCenter;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.Map;

class UserInformationHandler extends Handler {
    final UserInformationActivity activity;

    UserInformationHandler(UserInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) msg.obj;
        switch (msg.what) {
            case 1:
                // For what=1 the loading dialog is hidden only when obj is non-null, while 1001
                // and 1003 hide it first in any case.
                if (result != null) {
                    String errorDes = (String) result.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, errorDes);
                    activity.loadingDialog.dismissLoading();
                }
                break;
            case 1001:
                activity.loadingDialog.dismissLoading();
                if (result != null) {
                    // 保存数据
                    UserPrefs.saveUserInfo(activity, result);
                    // 结果含会话信息，不输出内容
                    System.out.println("22" + result.get("JUDGEMETHOD"));
                    activity.refreshUserInfo();
                }
                break;
            // 1003 ignores the reply map and uses the value picked before the request, so the
            // stored sex changes only after the server answers "0000".
            case 1003:
                activity.loadingDialog.dismissLoading();
                // chosenSex holds "M" or "F" from the sex listeners.
                UserPrefs.putString(activity, "m_sex", activity.chosenSex);
                activity.refreshUserInfo();
                CommonUtil.showToast(activity, "修改成功");
                break;
        }
    }
}
