/*
 * Finishes an upload attempt on the looper this handler was built on. Both outcomes first hide the
 * activity's loading dialog. For what 1, the server's error description is shown as a toast and
 * the form stays open for another try; for what 1001, a success toast is shown and the activity
 * closes.
 */
package com.renranor.ykl.shop;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.Map;

class UpLoadGoodsHandler extends Handler {

    private final UpLoadGoodsActivity activity;

    UpLoadGoodsHandler(UpLoadGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Map map = (Map) msg.obj;

        switch (msg.what) {
            case 1:
                activity.loadingDialog.dismissLoading();
                // A failure without a map still hides the loading dialog, just without a toast.
                if (map != null) {
                    String errorText = (String) map
                            .get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, errorText);

                }
                break;

            case 1001: {
                activity.loadingDialog.dismissLoading();
                CommonUtil.showShortToast("上传成功");
                activity.finish();
            }
            break;
        }
    }
}
