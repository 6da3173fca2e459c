/*
 * Raises the number in an EditText by one on click, parsing the text as an int and writing the sum
 * back.
 */
package com.renranor.ykl.mainfragment;

import android.view.View;
import android.widget.EditText;

class IncreaseQuantityClickListener implements View.OnClickListener {
    private final EditText input;
    final ShoppingCartFragment shoppingCartFragment;

    IncreaseQuantityClickListener(ShoppingCartFragment shoppingCartFragment, EditText input) {
        this.shoppingCartFragment = shoppingCartFragment;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // Non-numeric text makes Integer.valueOf throw NumberFormatException; at Integer.MAX_VALUE
        // the sum wraps to Integer.MIN_VALUE.
        input.setText(String.valueOf(Integer.valueOf(input.getText().toString()).intValue() + 1));
    }
}
