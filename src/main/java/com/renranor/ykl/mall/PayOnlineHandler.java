/*
 * Turns each message code into UI work for the online-payment flow. PayOnlineRequestListener posts
 * server replies as codes 1 and 1001 to 1006 with the reply map as obj, and AlipayRunnable posts
 * code 100 with the raw Alipay result string. A successful Alipay result sends the pay-finish
 * request, whose reply comes back as 1004 or 1005. The only state the handler keeps itself is the
 * count of pay-finish resends; everything else it reads or writes lives on the activity.
 */
package com.renranor.ykl.mall;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import com.renranor.ykl.alipay.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handler 实现类.
 *
 */
class PayOnlineHandler extends Handler {
    final PayOnlineActivity activity;
    /**
     * Counts resends after a refused pay-finish; reset to 0 each time Alipay reports success, so
     * each payment gets its own limit.
     */
    private int payFinishResends;
    PayOnlineHandler(PayOnlineActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Map map = null;

        // 100 为支付宝支付结果, 200 为检查结果, 其余消息携带请求数据
        if (msg.what != 100 && msg.what != 200){
            // Only server-reply messages carry a Map; codes 100 and 200 carry other objects, so
            // map stays null for them.
            map = (Map) msg.obj;
        }
        switch (msg.what) {

            //返回网络请求错误原因
            case 1:
                // Restores the normal view before reporting; progress is dismissed only if it
                // exists.
                activity.showOriginalView();
                if (map != null) {
                    String msg1 = (String) map.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, msg1);
                }
                if (activity.progress != null) activity.progress.dismiss();
                break;

            //支付宝
            case 100:
                // PayResult splits the raw string returned by PayTask.pay into result text and
                // status.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                Log.i("INFO", "resultInfo:"+resultInfo +" ,resultStatus:"+resultStatus);

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // On status 9000 the server is told the order is paid; its reply returns
                    // through requestListener as 1004 on success or 1005 on refusal.
                    activity.progress.show("支付中...");
                    payFinishResends = 0;
                    Map dataMap1 = new HashMap<>();
                    dataMap1.put("JUDGEMETHOD", "ONLINE-PAYFINISH");
                    dataMap1.put("m_orderno", activity.orderNo);
                    activity.serverDao.ServerRequestCallback(dataMap1, activity.requestListener);

                } else {
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        CommonUtil.showShortToast("支付结果确认中");

                    } else {
                        // 其他值判断为支付失败
                        CommonUtil.showShortToast( "支付失败");

                    }
                }
                break;
            case 200:
                CommonUtil.showShortToast("检查结果为：" + msg.obj);
                break;
            case 1001:
                activity.showOriginalView();
                if (map != null) {
                    // payItems collects the m_payway of each PAYWAY entry, and its size picks the
                    // layout. One item gives one unchecked button labelled with the server's name,
                    // which also becomes payWay. Two or more give exactly two buttons with fixed
                    // labels, the first checked. Zero adds no button and leaves payWay unchanged.
                    activity.itemList = (List) map.get("PAYWAY");
                    activity.payItems = new ArrayList<>();
                    for (int i = 0; i < activity.itemList.size(); i++) {
                        activity.payItems.add((String) ((Map) activity.itemList.get(i)).get("m_payway"));
                    }
                    Log.i("INFO", activity.payItems.toString());
                    if (activity.payItems.size() == 1) {
                        RadioButton rbtn1 = (RadioButton) activity.inflater.inflate(R.layout.radiobutton_payway1, null);
                        rbtn1.setId(0);
                        rbtn1.setText((String) activity.payItems.get(0));
                        rbtn1.setTag(activity.payItems.get(0));
                        rbtn1.setChecked(false);
                        rbtn1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        activity.payWayGroup.addView(rbtn1);
                        activity.payWay = (String) activity.payItems.get(0);
                    } else if (activity.payItems.size() >= 2) {
                        RadioButton rbtn1 = (RadioButton) activity.inflater.inflate(R.layout.radiobutton_payway2_left, null);
                        // Ids 0 and 1 are the values PayWayCheckedListener switches on to set
                        // payWay.
                        rbtn1.setId(0);
                        rbtn1.setText("支付宝");
                        rbtn1.setTag("支付宝");
                        rbtn1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        activity.payWayGroup.addView(rbtn1);
                        rbtn1.setChecked(true);
                        activity.payWay = "支付宝";
                        RadioButton rbtn2 = (RadioButton) activity.inflater.inflate(R.layout.radiobutton_payway2_right, null);
                        rbtn2.setId(1);
                        rbtn2.setText("微信支付");
                        rbtn2.setTag("微信支付");
                        rbtn2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        activity.payWayGroup.addView(rbtn2);
                        rbtn2.setChecked(false);
                    }
                }
                break;
            case 1002:
                activity.progress.dismiss();
                if (map != null) {
                    // m_sign is the signed order string handed to activity.pay, which starts
                    // Alipay.
                    String orderinfo = (String) map.get("m_sign");
                    activity.pay(orderinfo);
                }
                break;
            case 1003:
                //提交支付
                activity.submitPayment();
                break;
            case 1004:
                // The server confirmed the payment, so the screen closes.
                activity.progress.dismiss();
                CommonUtil.showShortToast("支付成功");
                activity.finish();
                break;
            // A refused finish notification is sent again, at most 3 times; then the server's
            // reason is shown.
            case 1005:
                // Pre-increment: the first three refusals give 1, 2 and 3 and resend; the fourth
                // gives 4 > 3, so after four refusals in all the loop stops and progress is
                // dismissed.
                if (++payFinishResends > 3) {
                    activity.progress.dismiss();
                    CommonUtil.showToast(MyApplication.app, (String) map.get("ERRORDESTRIPTION"));
                    break;
                }
                Map dataMap1 = new HashMap<>();
                dataMap1.put("JUDGEMETHOD", "ONLINE-PAYFINISH");
                dataMap1.put("m_orderno", activity.orderNo);
                activity.serverDao.ServerRequestCallback(dataMap1, activity.requestListener);
                break;
            case 1006:
                // The stock check failed: the reason is shown as a long toast and the activity
                // closes, so payment is never submitted.
                if (map != null) {
                    String msg1 = (String) map.get("ERRORDESTRIPTION");
                    CommonUtil.showLongToast(msg1);
                }
                if (activity.progress != null) activity.progress.dismiss();
                activity.finish();
                break;
        }
    }
}
