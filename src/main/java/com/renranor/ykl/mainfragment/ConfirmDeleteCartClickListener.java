/*
 * Confirms a cart deletion: it sends one DELETE-SHOPPING-CART request carrying every cart id it
 * was given, plus the saved user id and session, shows a loading dialog and closes the
 * confirmation dialog.
 */
package com.renranor.ykl.mainfragment;

import android.app.AlertDialog;
import android.view.View;

import com.renranor.ykl.server.ServerDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ConfirmDeleteCartClickListener implements View.OnClickListener {
    private final List cartIds;
    private final AlertDialog dialog;
    final ShoppingCartFragment shoppingCartFragment;

    ConfirmDeleteCartClickListener(ShoppingCartFragment shoppingCartFragment, List cartIds, AlertDialog dialog) {
        this.shoppingCartFragment = shoppingCartFragment;
        this.cartIds = cartIds;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Values are Objects because m_cartid holds the whole List rather than a string.
        Map<String, Object> params = new HashMap();
        params.put("JUDGEMETHOD", "DELETE-SHOPPING-CART");
        params.put("m_cartid", this.cartIds);
        params.put("m_name", (String) this.shoppingCartFragment.userInfo.get("m_userid"));
        params.put("m_session", (String) this.shoppingCartFragment.userInfo.get("m_session"));
        this.shoppingCartFragment.loadingDialog.show("删除中...");
        // The new ServerDao is kept on the fragment, where ShoppingCartHandler's reloads use it
        // later.
        this.shoppingCartFragment.serverDao = new ServerDao(this.shoppingCartFragment.getActivity());
        this.dialog.cancel();
        this.shoppingCartFragment.serverDao.ServerRequestCallback(params, this.shoppingCartFragment.requestListener);
    }
}
