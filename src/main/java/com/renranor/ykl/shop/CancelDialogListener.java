/*
 * Dismisses the dialog passed in at construction by calling cancel(), which also fires any cancel
 * listener set on that dialog.
 */
package com.renranor.ykl.shop;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener
    implements View.OnClickListener
{

    CancelDialogListener(GoodsMaintainceActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.cancel();
    }

    final GoodsMaintainceActivity activity;
    private final AlertDialog dialog;
}
