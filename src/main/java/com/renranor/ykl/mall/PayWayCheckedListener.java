/*
 * Keeps activity.payWay in step with the radio button the user checks, using the ids 0 and 1 set
 * when the two-button layout is built.
 */
package com.renranor.ykl.mall;

import android.widget.RadioGroup;

import com.renranor.ykl.utils.CommonUtil;

class PayWayCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final PayOnlineActivity activity;

    PayWayCheckedListener(PayOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int choose) {
        switch (choose) {
            case 0:
                activity.payWay = "支付宝";
                break;
            case 1:
                // Choosing id 1 still sets payWay after the notice toast.
                CommonUtil.showShortToast("暂未开通");
                activity.payWay = "微信支付";

                break;
        }
    }
}
