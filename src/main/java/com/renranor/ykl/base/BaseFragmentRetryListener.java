/*
 * Retry click listener for BaseFragment. It shows the progress panel first and then calls the
 * fragment's loadData to load again.
 */
package com.renranor.ykl.base;

import android.view.View;

class BaseFragmentRetryListener implements View.OnClickListener {

    final BaseFragment fragment;

    BaseFragmentRetryListener(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showProgress();
        fragment.loadData();
    }
}
