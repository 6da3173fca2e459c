/*
 * Click listener for the retry view. It shows the progress panel first and then calls the
 * activity's loadData to load again.
 */
package com.renranor.ykl.base;

import android.view.View;

class BaseActivityRetryListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseActivityRetryListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress();
        activity.loadData();
    }
}
