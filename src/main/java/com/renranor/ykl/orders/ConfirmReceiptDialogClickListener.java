/*
 * Confirm button of the sign-waiting confirm-receipt dialog. It dismisses the dialog and fills the
 * fragment's shared updateStateParams, adding the campus id from UserPrefs to the update request.
 * It remembers the order number and pay type, shows a progress text and sends the request.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;

import com.renranor.ykl.utils.UserPrefs;

class ConfirmReceiptDialogClickListener implements View.OnClickListener {
    final SignWattingFragment fragment;
    private final AlertDialog dialog;
    private final String orderNo;
    private final String state;
    private final String payType;

    ConfirmReceiptDialogClickListener(SignWattingFragment fragment, AlertDialog dialog, String orderNo, String state, String payType) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.orderNo = orderNo;
        this.state = state;
        this.payType = payType;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        this.fragment.updateStateParams.put("JUDGEMETHOD", "ORDERMANAGE-UPDATESTATE");
        this.fragment.updateStateParams.put("m_name", this.fragment.userInfo.get("m_userid"));
        this.fragment.updateStateParams.put("m_session", this.fragment.userInfo.get("m_session"));
        this.fragment.updateStateParams.put("m_orderno", this.orderNo);
        this.fragment.updateStateParams.put("m_state", this.state);
        // The campus id is read at click time, so it reflects the stored preference at that
        // moment.
        this.fragment.updateStateParams.put("m_cumpusid", UserPrefs.getCampusId());
        this.fragment.updateStateParams.put("m_flag", "1");
        // SignWattingHandler reads selectedOrderNo on code 1003 to pass the order to
        // SubmitSuccessActivity. Setting it before the send keeps that value tied to this order.
        this.fragment.selectedOrderNo = this.orderNo;
        // Only the pay type is kept here. This version does not record selectedState.
        this.fragment.selectedPayType = this.payType;
        this.fragment.progressHelper.show("确认收货中...");
        // The shared map is passed as is, and keys from earlier sends stay unless overwritten.
        this.fragment.serverDao.ServerRequestCallback(this.fragment.updateStateParams, this.fragment.requestListener);
    }
}
