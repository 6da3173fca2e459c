/*
 * Retry click listener for LazyFragment. It shows the progress panel first and then calls
 * reloadData instead of loadData.
 */
package com.renranor.ykl.base;

import android.view.View;

class LazyFragmentRetryListener implements View.OnClickListener {
    final LazyFragment fragment;
    LazyFragmentRetryListener(LazyFragment lazyFragment) {
        fragment = lazyFragment;
    }
    @Override
    public void onClick(View v) {
        fragment.showProgress();
        fragment.reloadData();
    }
}
