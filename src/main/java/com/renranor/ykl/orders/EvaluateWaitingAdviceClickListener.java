/*
 * Forwards a tap on a row of the evaluation-waiting list to the fragment's showAdviceDialog,
 * reaching the fragment through the adapter.
 */
package com.renranor.ykl.orders;

import android.view.View;

class EvaluateWaitingAdviceClickListener implements View.OnClickListener {
	final EvaluateWattingFragment.MyListAdapter adapter;

	EvaluateWaitingAdviceClickListener(EvaluateWattingFragment.MyListAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.showAdviceDialog();
	}
}
