/*
 * Applies server replies for the order confirmation screen to SubmitOrderActivity, on the thread
 * whose Looper the handler was created on. SubmitOrderRequestListener maps each reply to a code: 1
 * for errors, 1001 goods, 1003 delivery fee, 1005 points, 1006 addresses, 1007 placed order, 1008
 * red packet limit, 1009 pay ways and 1010 activity discount. Codes 1003, 1005 and 1010 all
 * recompute totalPrice = goodsPrice - discountTotal + feeTotal, and 1005 and 1010 each add to
 * discountTotal. Once all three have arrived, in any order, the total therefore ends the same.
 */
package com.renranor.ykl.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.entities.SubmitOrderType;
import com.renranor.ykl.utils.CommonUtil;
import com.ypy.eventbus.EventBus;

import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
class SubmitOrderHandler extends Handler {
	final SubmitOrderActivity activity;

	SubmitOrderHandler(
			SubmitOrderActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		Map resultMap = (Map) message.obj;
		switch (message.what) {
		default:
			return;
		case 1:
			if (resultMap != null) {
				// The loading dialog is closed here only when a map arrives; among the success
				// codes, only 1007 closes it.
				activity.loadingDialog.dismiss();
				String error = (String)resultMap.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, error);
			}
			return;

		case 1001:
			// refreshGoodsList runs even when obj is null; the list itself is replaced only when a
			// map arrives.
			activity.refreshGoodsList();
			if (resultMap != null) {
				activity.orderGoods = ((List) resultMap.get("GOODINFO"));
				activity.listAdapter.list = activity.orderGoods;
				activity.listAdapter.notifyDataSetChanged();
			}
			return;
		case 1003:
			if (resultMap != null) {
				activity.patchFeeValue = ((String) resultMap
						.get("m_dispatchfee"));
				activity.feeNumText
						.setText((String) resultMap.get("m_dispatchfee"));
				// Integer.valueOf needs a whole-number fee string such as "5"; a value with a
				// decimal point throws NumberFormatException.
				activity.feeTotal = Integer.valueOf(activity.patchFeeValue)
						.intValue();
				// Adds the fee onto realGoodsPrice: "30.0" with a fee of 5 becomes "35.0".
				activity.realGoodsPrice = String.valueOf(
						Double.valueOf(activity.realGoodsPrice).doubleValue()
								+ activity.feeTotal);
				activity.totalPriceText.setText("￥"
						+ activity.realGoodsPrice);
				// Example: goodsPrice "30", discountTotal 4.5 and feeTotal 5 give 30 - 4.5 + 5 =
				// 30.5, shown through priceFormat.
				activity.totalPrice = Double.valueOf(activity.goodsPrice)
						.doubleValue()
						- activity.discountTotal + activity.feeTotal;
				activity.totalText.setText("￥"
						+ activity.priceFormat.format(activity.totalPrice));
			}
			return;
		case 1005:
			if (resultMap != null) {
				String usableScore = (String) resultMap.get("m_scorecanuse");
				// A zero or empty score hides the exchange option and sets both the score and
				// its price to "0", so nothing is added to discountTotal.
				if ((usableScore.equals("0")) || (CommonUtil.isNullOrEmpty(usableScore))) {
					activity.exchangeLayout.setVisibility(View.GONE);
					activity.notEnoughLayout.setVisibility(View.VISIBLE);
					activity.scoreValue = "0";
					activity.scorePriceValue = "0";
					activity.scoreSelected = activity.scoreValue;
					activity.scorePriceSelected = activity.scorePriceValue;
				} else {
					activity.scoreValue = ((String) resultMap
							.get("m_scorecanuse"));
					activity.scorePriceValue = ((String) resultMap
							.get("m_convertprice"));
					activity.jifenNumText.setText((String) resultMap
							.get("m_scorecanuse"));
					activity.discountText.setText((String) resultMap
							.get("m_convertprice"));
					activity.scoreAmount = Double
							.valueOf(activity.scorePriceValue);
					activity.scoreSelected = activity.scoreValue;
					activity.scorePriceSelected = activity.scorePriceValue;
					// This adds on top of any activity discount already added by 1010, so 3 plus a
					// converted price of "2.5" makes 5.5; discountSum then mirrors the sum.
					activity.discountTotal += activity.scoreAmount;
					activity.discountSum = activity.discountTotal;
					activity.haveDiscountText
							.setText("￥"
									+ activity.priceFormat
											.format(activity.discountTotal));
					activity.totalPrice = Double.valueOf(activity.goodsPrice)
							.doubleValue()
							- activity.discountTotal + activity.feeTotal;
					activity.totalText.setText("￥"
							+ activity.priceFormat.format(activity.totalPrice));
				}
			}
			return;
		case 1006:
			if (resultMap != null) {
				activity.addressList = ((List) resultMap.get("MYADDRESS"));
				// Takes the first address whose m_flag is "1" and stops there. Entries before it
				// set addressChosen to false, and an empty list leaves addressChosen as it was.
				for (int i = 0; i < activity.addressList.size(); i++) {
					if (!((String) ((Map) activity.addressList.get(i))
							.get("m_flag")).equals("1")) {
						activity.addressChosen = false;
						continue;
					}
					activity.linkPerson = ((String) ((Map) activity.addressList
							.get(i)).get("m_name"));
					activity.linkPhone = ((String) ((Map) activity.addressList
							.get(i)).get("m_telphone"));
					String campusName = (String) ((Map) activity.addressList
							.get(i)).get("m_campusname");
					String subArea = (String) ((Map) activity.addressList.get(i))
							.get("m_subarea");
					String building = (String) ((Map) activity.addressList
							.get(i)).get("m_building");
					// The three parts are joined with no separator between them.
					activity.addressDetail = campusName + subArea + building;
					activity.addressChosen = true;
					activity.isDefaultText.setVisibility(View.VISIBLE);
					break;
				}
				if (activity.addressChosen) {
					activity.haveAddressLayout.setVisibility(View.VISIBLE);
					activity.noAddressLayout.setVisibility(View.GONE);
					activity.nameText.setText(activity.linkPerson);
					activity.phoneText.setText(activity.linkPhone);
					activity.addressText.setText(activity.addressDetail);
				} else {
					activity.haveAddressLayout.setVisibility(View.GONE);
					activity.noAddressLayout.setVisibility(View.VISIBLE);
				}
			}
			return;
		case 1007:
			if (resultMap != null) {
				activity.loadingDialog.dismiss();
				CommonUtil.showToast(activity, "下单成功");
				activity.orderNo = (String) resultMap.get("ORDERNO");
				// A payType of "2" posts a SubmitOrderType event on the default EventBus and opens
				// online payment; any other value opens offline payment. Both screens get the
				// formatted totalPrice as "shouldpay" and the order number, and this activity then
				// finishes.
				if (activity.payType.equals("2")) {
					EventBus.getDefault()
							.post(new SubmitOrderType(""));
					Intent intent = new Intent(activity,
							PayOnlineActivity.class);
					intent.putExtra(
							"shouldpay",
							String.valueOf(activity.priceFormat
									.format(activity.totalPrice)));
					intent.putExtra("orderNo", activity.orderNo);
					activity.startActivity(intent);
					activity.finish();
				} else {
					Intent intent = new Intent(activity,
							PayOfflineActivity.class);
					intent.putExtra(
							"shouldpay",
							String.valueOf(activity.priceFormat
									.format(activity.totalPrice)));
					intent.putExtra("orderNo", activity.orderNo);
					activity.startActivity(intent);
					activity.finish();
				}
			}
			return;
		case 1008:
			if (resultMap != null) {
				// A flag of "2", or a missing m_maxprice, uses the percentage formula. Otherwise,
				// a goodsPrice above m_maxprice takes m_subprice as it stands and leaves
				// maxDiscount unchanged, and any other price uses the formula.
				String flag = (String) resultMap.get("m_flag");
				String maxprice = (String) resultMap.get("m_maxprice");
				String subprice = (String) resultMap.get("m_subprice");
				System.out.println(maxprice + "      " + subprice);
				if (TextUtils.equals("2", flag)) {
					activity.maxDiscount = ((String) resultMap
							.get("m_redpocketdikou"));
					// The formula is (goodsPrice - discountGoodsPrice) * m_redpocketdikou / 100,
					// narrowed to float before becoming a string. For example, 50, 10 and 20 give
					// 40 * 20 / 100 = "8.0".
					activity.maxPrice = String.valueOf((float) ((Double
							.valueOf(activity.goodsPrice).doubleValue() - Double
							.valueOf(activity.discountGoodsPrice).doubleValue())
							* Double.valueOf(activity.maxDiscount)
									.doubleValue() / 100.0));
					// Here break and return both leave the switch, so they act the same.
					break;
				} else if (maxprice == null) {
					activity.maxDiscount = ((String) resultMap
							.get("m_redpocketdikou"));
					activity.maxPrice = String.valueOf((float) ((Double
							.valueOf(activity.goodsPrice).doubleValue() - Double
							.valueOf(activity.discountGoodsPrice).doubleValue())
							* Double.valueOf(activity.maxDiscount)
									.doubleValue() / 100.0));
				} else {
					if (Double.valueOf(activity.goodsPrice).doubleValue() > Double
							.valueOf(maxprice).doubleValue()) {
						// For example, goodsPrice 120 with m_maxprice "100" sets maxPrice straight
						// to m_subprice.
						activity.maxPrice = subprice;
						break;
					}
					activity.maxDiscount = ((String) resultMap
							.get("m_redpocketdikou"));
					activity.maxPrice = String.valueOf((float) ((Double
							.valueOf(activity.goodsPrice).doubleValue() - Double
							.valueOf(activity.discountGoodsPrice).doubleValue())
							* Double.valueOf(activity.maxDiscount)
									.doubleValue() / 100.0));
					break;
				}
			}
			break;
		case 1009:
			if (resultMap != null) {
				List payWays = (List) resultMap.get("PAYWAY");
				boolean cashOnDelivery = false;
				// The loop does not stop at a match; any entry whose m_payway equals the
				// cash-on-delivery label shows indoorLayout, and none hides it.
				for (int i = 0; i < payWays.size(); i++) {
					if(((Map) payWays.get(i)).get("m_payway").equals("货到付款")){
						cashOnDelivery = true;
					}
				}
				if(cashOnDelivery){
					activity.indoorLayout.setVisibility(View.VISIBLE);	
				}else{
					activity.indoorLayout.setVisibility(View.GONE);
				}


			}
			return;
		case 1010:
			if (resultMap != null) {
				activity.activitySubPrice = ((String) resultMap
						.get("m_subprice"));
				activity.discountFullText.setText("-￥"
						+ activity.activitySubPrice);
				// Adds the activity discount to whatever 1005 has already added, then recomputes
				// totalPrice with the current feeTotal.
				activity.discountTotal = Double.valueOf(
						activity.activitySubPrice).doubleValue()
						+ activity.discountTotal;
				activity.discountSum = activity.discountTotal;
				activity.haveDiscountText
						.setText("￥"
								+ activity.priceFormat
										.format(activity.discountTotal));
				activity.totalPrice = Double.valueOf(activity.goodsPrice)
						.doubleValue()
						- activity.discountTotal + activity.feeTotal;
				activity.totalText.setText("￥"
						+ activity.priceFormat.format(activity.totalPrice));
			}
			return;
		}
	}
}
