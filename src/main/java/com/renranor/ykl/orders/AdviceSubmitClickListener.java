/*
 * Handles the submit button of the advice dialog on the evaluation-waiting screen. An empty text
 * box only raises a toast. Otherwise it closes the dialog, shows a progress dialog and sends an
 * ADVICES-BACK request with the user id, session and typed text through the fragment's serverDao,
 * and the reply goes to the fragment's requestListener.
 */
package com.renranor.ykl.orders;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.renranor.ykl.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

class AdviceSubmitClickListener implements View.OnClickListener {
	final EvaluateWattingFragment fragment;
	private final EditText editText;
	private final AlertDialog dialog;

	AdviceSubmitClickListener(EvaluateWattingFragment fragment, EditText editText,
							  AlertDialog dialog) {
		this.fragment=fragment;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only the exact empty string is rejected, so text made only of spaces is still sent.
		if(editText.getText().toString().equals("")){
			CommonUtil.showToast(fragment.getActivity(), "内容不能为空");
		}else{
			dialog.cancel();
			String advice = editText.getText().toString();
			Map adviceMap = new HashMap();
			fragment.dialogHelper.show("提交中...");
			adviceMap.put("JUDGEMETHOD", "ADVICES-BACK");
			adviceMap.put("m_name", fragment.userInfo.get("m_userid"));
			adviceMap.put("m_session", fragment.userInfo.get("m_session"));
			adviceMap.put("m_content", advice);
			fragment.serverDao.ServerRequestCallback(adviceMap, fragment.requestListener);
		}
	}
}
