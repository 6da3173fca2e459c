/*
 * Dialog button listener that closes the pay activity whichever button was pressed, since which is
 * ignored.
 */
package com.renranor.ykl.mall;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final PayOnlineActivity activity;

    FinishOnClickListener(PayOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
