// Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (not served). No payment happens here:
// pay() answers unpaid (resultStatus 6001, cancelled) unless a test has called answerNextPay.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String UNPAID = "resultStatus={6001};memo={};result={}";
	private static String next = UNPAID;

	public PayTask(Activity activity) {
	}

	/** For tests only: the string the next pay() returns, e.g. "resultStatus={9000};memo={};result={}". */
	public static void answerNextPay(String result) {
		next = result;
	}

	/**
	 * Returns at once, unlike Alipay's blocking pay().
	 */
	public String pay(String orderInfo, boolean showLoading) {
		String result = next;
		next = UNPAID;
		return result;
	}
}
