/*
 * Applies the order submit screen's server replies, posted as what codes, to the activity's fields
 * and views. Replies arrive separately, for the address, goods, red packet, delivery fee, submit
 * and discount requests. Price state is shared through the activity: totalPrice, patchFee and
 * otherFee are numeric strings, and discountAmount and realPrice are doubles. Cases 1006 and 1008
 * each recompute realPrice from the fields as they stand, so whichever reply comes last sets the
 * amount shown. Case 1007 passes that realPrice on to the payment screen.
 */
package com.renranor.ykl.takeaway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.mall.PayOfflineActivity;
import com.renranor.ykl.mall.PayOnlineActivity;
import com.renranor.ykl.utils.ToastUtils;

import java.util.List;
import java.util.Map;

class SubmitOrderHandler extends Handler {
    final ShopSubmitActivity activity;

    SubmitOrderHandler(ShopSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map map = (Map) msg.obj;

        switch (msg.what) {
            case 1001:
                if (map != null) {
                    // The progress dialog is dismissed only when the map is present.
                    activity.progressDialog.dismiss();
                    activity.addresses = (List<Map<String, String>>) map.get("MYADDRESS");
                    // the first address flagged "1" is the default one
                    for (int i = 0; i < activity.addresses.size(); i++) {
                        if (!activity.addresses.get(i).get("m_flag").equals("1"))
                            activity.hasAddress = false;
                        else {
                            activity.contactName = activity.addresses.get(i).get("m_name");
                            activity.contactPhone = activity.addresses.get(i).get("m_telphone");
                            String campusName = activity.addresses.get(i).get("m_campusname");
                            String subarea = activity.addresses.get(i).get("m_subarea");
                            String building = activity.addresses.get(i).get("m_building");
                            String floor = activity.addresses.get(i).get("m_floor");
                            String roomnum = activity.addresses.get(i).get("m_roomnum");
                            // The parts are joined with no separators.
                            activity.address = campusName + subarea + building + floor + roomnum;
                            activity.hasAddress = true;
                            activity.defaultText.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    if (activity.hasAddress) {
                        activity.haveAddressLayout.setVisibility(View.VISIBLE);
                        activity.noAddressLayout.setVisibility(View.GONE);
                        activity.nameText.setText(activity.contactName);
                        activity.phoneText.setText(activity.contactPhone);
                        activity.addressText.setText(activity.address);
                    } else {
                        activity.haveAddressLayout.setVisibility(View.GONE);
                        activity.noAddressLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1003:
                if (map != null) {
                    activity.progressDialog.dismiss();
                    activity.orderGoods = (List<Map<String, String>>) map.get("GOODINFO");
                    activity.goodsAdapter.list = activity.orderGoods;
                    activity.goodsAdapter.notifyDataSetChanged();
                }
                break;
            case 1005:
                if (map != null) {
                    // Three outcomes: with no m_flag, or no m_maxprice, the cap is a percentage of
                    // the total. When the total exceeds m_maxprice, the cap is m_subprice.
                    // Otherwise it is the percentage again.
                    String flag = (String) map.get("m_flag");
                    String maxPrice = (String) map.get("m_maxprice");
                    String subPrice = (String) map.get("m_subprice");
                    System.out.println(maxPrice + "      " + subPrice);
                    if (flag == null) {
                        activity.redPacketPercent = (String) map.get("m_redpocketdikou");
                        // The cap is totalPrice times m_redpocketdikou over 100, so a total of
                        // "50" at "10" gives "5.0".
                        activity.maxRedPacketPrice = String.valueOf(Double.valueOf(activity.totalPrice) * Double.valueOf(activity.redPacketPercent) / 100);
                    } else {
                        if (maxPrice == null) {
                            activity.redPacketPercent = (String) map.get("m_redpocketdikou");
                            activity.maxRedPacketPrice = String.valueOf(Double.valueOf(activity.totalPrice) * Double.valueOf(activity.redPacketPercent) / 100);
                        } else {
                            // With a total of "120" and an m_maxprice of "100", the cap becomes
                            // m_subprice as given. In that branch redPacketPercent keeps its
                            // earlier value.
                            if (Double.valueOf(activity.totalPrice) > Double.valueOf(maxPrice)) {
                                activity.maxRedPacketPrice = subPrice;
                            } else {
                                activity.redPacketPercent = (String) map.get("m_redpocketdikou");
                                activity.maxRedPacketPrice = String.valueOf(Double.valueOf(activity.totalPrice) * Double.valueOf(activity.redPacketPercent) / 100);
                            }
                        }
                    }
                }
                break;
            case 1006:
                if (map != null) {
                    activity.patchFee = (String) map.get("m_dispatchfee");
                    activity.deliveryText.setText("\uffe5" + activity.patchFee);
                    // realPrice is total plus delivery plus other fee minus the discount, so 50 +
                    // 3 + 1 - 5 gives 49.0.
                    activity.realPrice = Double.valueOf(activity.totalPrice) + Double.valueOf(activity.patchFee) + Double.valueOf(activity.otherFee) - activity.discountAmount;
                    activity.shouldPayText.setText("\uffe5" + String.valueOf(activity.realPrice));
                }
                break;
            case 1007:
                if (map != null) {
                    activity.progressDialog.dismiss();
                    ToastUtils.showToast(activity, "下单成功");
                    activity.orderNo = (String) map.get("ORDERNO");
                    // payType "2" opens online payment, and any other value opens offline payment.
                    // Both branches pass the same realPrice and order number, then finish this
                    // screen.
                    if (activity.payType.equals("2")) {
                        Intent intent = new Intent(activity, PayOnlineActivity.class);
                        intent.putExtra("shouldpay", activity.realPrice + "");
                        intent.putExtra("orderNo", activity.orderNo);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        Intent intent = new Intent(activity, PayOfflineActivity.class);
                        intent.putExtra("shouldpay", activity.realPrice + "");
                        intent.putExtra("orderNo", activity.orderNo);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
                break;
            case 1008:
                if (map != null) {
                    // With no m_subprice, only the text and subPrice change. realPrice is left as
                    // it was.
                    if (map.get("m_subprice") == null) {
                        activity.subPrice = "0";
                        activity.discountText.setText("\uffe50");
                    } else {
                        activity.discountText.setText("\uffe5" + map.get("m_subprice"));
                        // The discount is added to discountAmount, not assigned, so each reply
                        // here increases the running total.
                        activity.discountAmount += Double.valueOf((String) map.get("m_subprice"));
                        activity.priceBeforeRedPacket = activity.discountAmount;
                        activity.discountPriceText.setText("\uffe5" + String.valueOf(activity.discountAmount));
                        // Recomputing here needs patchFee and otherFee to already hold numeric
                        // strings.
                        activity.realPrice = Double.valueOf(activity.totalPrice) + Double.valueOf(activity.patchFee) + Double.valueOf(activity.otherFee) - activity.discountAmount;
                        activity.shouldPayText.setText("\uffe5" + String.valueOf(activity.realPrice));

                    }
                }
                break;
            case 1:
                if (map != null) {
                    // Every failure, whichever request caused it, dismisses the dialog before
                    // showing the error text.
                    activity.progressDialog.dismiss();
                    ToastUtils.showToast(MyApplication.app, (String) map.get("ERRORDESTRIPTION"));
                }
                break;
        }
    }
}
