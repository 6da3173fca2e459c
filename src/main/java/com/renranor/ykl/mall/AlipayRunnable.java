/*
 * Runs the Alipay payment for a signed order string and hands the raw result string to the pay
 * activity's handler as message 100.
 */
package com.renranor.ykl.mall;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable {
    private final String orderInfo;
    final PayOnlineActivity activity;

    AlipayRunnable(PayOnlineActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity.activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo, true);

        // PayTask.pay blocks until the payment flow returns, so the result is posted to the
        // handler rather than returned.
        Message msg = new Message();
        msg.what = 100;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
