/*
 * Confirm button of the delete dialog in GoodsMaintainceActivity: it cancels the dialog first,
 * then shows a long toast.
 */
package com.renranor.ykl.shop;

import android.app.AlertDialog;
import android.view.View;

import com.renranor.ykl.utils.CommonUtil;

class DeleteConfirmListener
    implements View.OnClickListener
{

    DeleteConfirmListener(GoodsMaintainceActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.cancel();
        CommonUtil.showLongToast("删除成功");
    }

    final GoodsMaintainceActivity activity;
    private final AlertDialog dialog;
}
