/*
 * Lowers the number in an EditText by one on click, and shows a toast instead once it is zero.
 */
package com.renranor.ykl.mainfragment;

import android.view.View;
import android.widget.EditText;

import com.renranor.ykl.utils.CommonUtil;

class DecreaseQuantityClickListener implements View.OnClickListener {
    private final EditText input;
    final ShoppingCartFragment shoppingCartFragment;

    DecreaseQuantityClickListener(ShoppingCartFragment shoppingCartFragment, EditText input) {
        this.shoppingCartFragment = shoppingCartFragment;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // Only exactly zero is blocked, e.g. "1" becomes "0" and a further tap shows the toast;
        // text that isn't an int makes Integer.valueOf throw NumberFormatException.
        if (Integer.valueOf(input.getText().toString()).intValue() == 0) {
            CommonUtil.showToast(shoppingCartFragment.getActivity(), "不能再少了");
            return;
        }
        input.setText(String.valueOf(Integer.valueOf(input.getText().toString()).intValue() - 1));
    }
}
