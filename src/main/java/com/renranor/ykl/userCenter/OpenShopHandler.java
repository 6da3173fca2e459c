/*
 * Shows the result of the open-shop submission on the handler's thread. what=1 hides the loading
 * dialog and toasts ERRORDESTRIPTION; what=1001 toasts success, hides the dialog and finishes the
 * activity.
 */
package com.renranor.ykl.userCenter;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.Map;

class OpenShopHandler extends Handler {
    final OpenShopActivity activity;

    OpenShopHandler(OpenShopActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map<String, Object> result = (Map<String, Object>) msg.obj;
        switch (msg.what) {
            case 1:
                // A null obj skips both branches and leaves the loading dialog on screen; any
                // other what value is ignored.
                if (result != null) {
                    activity.loadingDialog.dismissLoading();
                    String errorDes = (String) result.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, errorDes);
                }
                break;
            case 1001:
                if (result != null) {
                    CommonUtil.showShortToast("提交成功");
                    activity.loadingDialog.dismissLoading();
                    activity.finish();
                }
                break;
        }
    }
}
