/*
 * Applies order-detail server results to the detail fragment on the handler's thread. Code 1
 * carries an error map: the fragment shows its content state and ERRORDESTRIPTION is shown as a
 * toast. Code 1001 carries the order map. Its prices, delivery fee, time, address, contact, order
 * number, payment type, packaging fee, summed discounts and goods list fill the fragment's views
 * and adapter. A null obj is ignored for both codes, and any other code does nothing.
 */
package com.renranor.ykl.orders;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.DateUtil;

import java.util.List;
import java.util.Map;

class OrderDetailHandler extends Handler {
    final OrderDetailfragment fragment;

    OrderDetailHandler(OrderDetailfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map resultData = (Map) msg.obj;
        String errMsg;
        switch (msg.what) {
            case 1:
                if (resultData != null) {
                    fragment.showContent();
                    errMsg = (String) resultData.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, errMsg);
                }
                break;

            case 1001:
                if (resultData != null) {
                    fragment.showOriginalView();
                    String price = (String) resultData.get("m_allprice");
                    String deliveryPrice = (String) resultData.get("m_dispatchfee");
                    // The total includes the delivery fee, cast to float for display like the
                    // discount below; for example, "10.70" + "2.20" gives ￥12.9.
                    double total = Double.valueOf(price).doubleValue()
                            + Double.valueOf(deliveryPrice).doubleValue();

                    fragment.totalPriceView.setText("￥" + String.valueOf((float) total));
                    // The red packet, points and online discounts come from m_redpocketprice,
                    // m_scoreprice and m_activitysub, in that order.
                    fragment.packetFeeView.setText("-￥" + (String) resultData.get("m_redpocketprice"));
                    fragment.deliveryFeeView.setText("-￥" + (String) resultData.get("m_scoreprice"));
                    fragment.discountOnlineView.setText("-￥" + (String) resultData.get("m_activitysub"));
                    // The delivery fee is shown as the server string, not passed through float
                    // like the total.
                    fragment.deliveryView.setText("￥" + deliveryPrice);
                    String shouldPay = (String) resultData.get("m_realprice");
                    fragment.shouldPayView.setText("￥" + shouldPay);
                    String timeStr = (String) resultData.get("m_date");
                    fragment.timeView.setText(DateUtil.formatToMinute(timeStr));
                    String addrStr = (String) resultData.get("m_address");
                    fragment.addressView.setText(addrStr);
                    String nameStr = (String) resultData.get("m_linkperson");
                    fragment.nameView.setText(nameStr);
                    String phoneStr = (String) resultData.get("m_linkphone");
                    fragment.phoneView.setText(phoneStr);
                    String orderNo = (String) resultData.get("m_orderno");
                    fragment.orderNoView.setText(orderNo);

                    // payType is kept on the fragment as well as shown; "1" selects the
                    // cash-on-delivery label and any other value the online-payment label, while a
                    // missing m_paytype throws on equals.
                    fragment.payType = (String) resultData.get("m_paytype");
                    if (fragment.payType.equals("1")) {
                        fragment.payWayView.setText("货到付款");
                    } else {
                        fragment.payWayView.setText("在线支付");
                    }


                    // m_flag "1" hides the packaging row; any other value shows it with
                    // m_lunchboxfee, or ￥0 when that key is absent.
                    String isLunchbox = (String) resultData.get("m_flag");
                    if (isLunchbox.equals("1")) {
                        fragment.baozhuangLayout.setVisibility(View.GONE);
                    } else {
                        String fee = (String) resultData.get("m_lunchboxfee");
                        if (fee == null) {
                            fragment.baozhuangView.setText("￥0");
                        } else {
                            fragment.baozhuangView.setText("￥" + fee);
                        }
                        fragment.baozhuangLayout.setVisibility(View.VISIBLE);
                    }
                    //优惠金额
                    String redPocketPrice = (String) resultData.get("m_redpocketprice");
                    String activitySubPrice = (String) resultData.get("m_activitysub");
                    String scorePrice = (String) resultData.get("m_scoreprice");
                    // All three discount strings must parse as numbers: Double.valueOf throws
                    // NumberFormatException on text and NullPointerException on a missing key.
                    // Example: "3" + "1.5" + "0.5" gives ￥5.0.
                    double totalDiscount = Double.valueOf(redPocketPrice).doubleValue()
                            + Double.valueOf(activitySubPrice).doubleValue()
                            + Double.valueOf(scorePrice).doubleValue();
                    fragment.discountView.setText("￥" + String.valueOf((float) totalDiscount));
                    fragment.goodsList = (List) resultData.get("GOODINFO");
                    // The adapter is given the same list reference as the fragment, so
                    // notifyDataSetChanged redraws its rows from the new GOODINFO list.
                    fragment.adapter.list = fragment.goodsList;
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            default:
        }

    }
}
