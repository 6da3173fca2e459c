/*
 * Retry click listener for the FragmentActivity base. It shows the progress panel first and then
 * calls loadData so the subclass loads its data again.
 */
package com.renranor.ykl.base;

import android.view.View;

class BaseFragmentActivityRetryListener implements View.OnClickListener {

    final BaseFragmentActivity activity;

    BaseFragmentActivityRetryListener(BaseFragmentActivity baseFragmentActivity) {
        activity = baseFragmentActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress();
        activity.loadData();
    }
}
