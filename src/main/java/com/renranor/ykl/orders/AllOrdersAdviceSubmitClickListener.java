/*
 * Submits the text typed into a feedback dialog as an ADVICES-BACK request. An empty entry only
 * shows a toast and leaves the dialog open. Otherwise the dialog closes and the fragment's
 * progress indicator appears. The user id and session from the fragment's userInfo go with the
 * text to its server DAO, and the reply goes to the fragment's request listener.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.renranor.ykl.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

class AllOrdersAdviceSubmitClickListener implements View.OnClickListener {
    final AllOrdersFragment fragment;
    private final AlertDialog dialog;
    private final EditText text;

    AllOrdersAdviceSubmitClickListener(AllOrdersFragment fragment, EditText text, AlertDialog dialog) {
        this.fragment = fragment;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the exact empty string is rejected; input made of spaces passes and is sent.
        if (text.getText().toString().equals("")) {
            CommonUtil.showToast(fragment.getActivity(), "内容不能为空");
            return;
        }
        dialog.cancel();
        String advice = text.getText().toString();
        Map requestParams = new HashMap();
        fragment.progressHelper.show("提交中...");
        requestParams.put("JUDGEMETHOD", "ADVICES-BACK");
        requestParams.put("m_name", fragment.userInfo.get("m_userid"));
        requestParams.put("m_session", fragment.userInfo.get("m_session"));
        requestParams.put("m_content", advice);
        fragment.serverDao.ServerRequestCallback(requestParams, fragment.requestListener);
    }
}
