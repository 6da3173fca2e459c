/*
 * A callback that is given a single String result through onResponse.
 */
package com.ut.device;

public interface ResponseCallback {
	void onResponse(String result);
}
