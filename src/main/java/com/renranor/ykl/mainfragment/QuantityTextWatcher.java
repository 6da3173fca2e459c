/*
 * Normalises a quantity EditText after every edit, keeping it non-empty and without a leading
 * zero; only afterTextChanged acts.
 */
package com.renranor.ykl.mainfragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.renranor.ykl.utils.CommonUtil;

class QuantityTextWatcher implements TextWatcher {
    private final EditText input;
    final ShoppingCartFragment shoppingCartFragment;

    QuantityTextWatcher(ShoppingCartFragment shoppingCartFragment, EditText input) {
        this.shoppingCartFragment = shoppingCartFragment;
        this.input = input;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        // Empty input becomes "0"; a leading zero is stripped
        if (CommonUtil.isNullOrEmpty(content)) {
            // setText runs afterTextChanged again; "0" has length 1 so neither branch matches and
            // the nesting stops. setSelection(1) puts the cursor after the zero.
            input.setText("0");
            input.setSelection(1);
        } else if (content.length() > 1 && "0".equals(content.substring(0, 1))) {
            // Each pass drops one zero and the nested call handles the rest, e.g. "007" becomes
            // "07" and then "7"; a lone "0" is kept.
            content = content.substring(1);
            input.setText(content);
            input.setSelection(content.length());
        }
    }
}
