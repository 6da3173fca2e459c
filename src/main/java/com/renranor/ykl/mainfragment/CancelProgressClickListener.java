/*
 * Cancels the HomeFragment's redPocketDialog on click, reading the dialog from the fragment at
 * click time.
 */
package com.renranor.ykl.mainfragment;

import android.view.View;

class CancelProgressClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;

    CancelProgressClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        this.homeFragment.redPocketDialog.cancel();
    }
}
