/*
 * Runs once on the Handler that initView posts it to, five seconds after locating starts. If no
 * fix has arrived, it shows the failure text in place of the spinner and stops the location
 * client.
 */
package com.renranor.ykl.home;

import android.view.View;

/**
 * 定义Handler推迟执行线程Timeout Runnable
 * 当百度地图工具定位受限不能成功定位位置的时候执行
 */
class LocateTimeoutRunnable implements Runnable {
    final ChooseMyLocationActvity activity;

    LocateTimeoutRunnable(ChooseMyLocationActvity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.locateSuccess) {
            // 定位失败
            activity.locateSuccess = true;
            activity.schoolName = "定位失败~，请手动选择校区";
            activity.locationText.setText(activity.schoolName);
            activity.progressBar.setVisibility(View.GONE);
            activity.locationText.setVisibility(View.VISIBLE);
            activity.locationClient.stop();
        }
    }
}
