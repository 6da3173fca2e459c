/*
 * Handles confirming a typed cart quantity: a zero amount goes to the delete-confirmation flow,
 * and any other amount is sent as a MODIFY-SHOPPING-CART request for the cart item. The request is
 * built in the fragment's shared cacheMap, and the reply reaches the fragment's requestListener.
 */
package com.renranor.ykl.mainfragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

class ConfirmModifyQuantityClickListener implements View.OnClickListener {
    private final String cartId;
    private final AlertDialog dialog;
    private final EditText quantityInput;
    final ShoppingCartFragment shoppingCartFragment;

    ConfirmModifyQuantityClickListener(ShoppingCartFragment shoppingCartFragment, EditText quantityInput, String cartId, AlertDialog dialog) {
        this.shoppingCartFragment = shoppingCartFragment;
        this.quantityInput = quantityInput;
        this.cartId = cartId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String quantityStr = quantityInput.getText().toString();
        // Empty input counts as zero, so it takes the delete path.
        if (CommonUtil.isNullOrEmpty(quantityStr)) {
            quantityStr = "0";
        }
        // cacheMap belongs to the fragment and is filled before the zero check, so a zero amount
        // still leaves these keys in it, just unsent.
        shoppingCartFragment.cacheMap.put("JUDGEMETHOD", "MODIFY-SHOPPING-CART");
        shoppingCartFragment.cacheMap.put("m_name", (String) shoppingCartFragment.userInfo.get("m_userid"));
        shoppingCartFragment.cacheMap.put("m_session", (String) shoppingCartFragment.userInfo.get("m_session"));
        shoppingCartFragment.cacheMap.put("m_cartid", cartId);
        shoppingCartFragment.cacheMap.put("m_goodsnum", quantityStr);
        // A quantity of zero asks to remove the item instead
        if (quantityStr.equals("0")) {
            // showDeleteDialog takes a list of cart ids, so the single id is wrapped in one.
            List<String> list = new ArrayList();
            list.add(cartId);
            dialog.cancel();
            shoppingCartFragment.showDeleteDialog(list);
            return;
        }
        // The quantity dialog is closed before the loading dialog appears.
        dialog.cancel();
        shoppingCartFragment.loadingDialog.show("更新中...");
        // A new ServerDao is made for each update and stored on the fragment, replacing the
        // previous one.
        shoppingCartFragment.serverDao = new ServerDao(shoppingCartFragment.getActivity());
        shoppingCartFragment.serverDao.ServerRequestCallback(shoppingCartFragment.cacheMap, shoppingCartFragment.requestListener);
    }
}
