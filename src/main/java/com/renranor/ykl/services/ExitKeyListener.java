/*
 * Key listener for the kick-out dialog. It swallows the Search and Home keys by returning true and
 * leaves every other key to the dialog's default handling.
 */
package com.renranor.ykl.services;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExitKeyListener implements DialogInterface.OnKeyListener {
    final HomeService service;

    ExitKeyListener(HomeService service) {
        this.service = service;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return false;
    }
}
