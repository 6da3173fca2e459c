/*
 * Handles the kick-out dialog's OK button: it closes the dialog and opens the activity for action
 * com.renranor.ykl.LOGIN.
 */
package com.renranor.ykl.services;

import android.content.Intent;
import android.view.View;

class OkClickListener implements View.OnClickListener {
    final HomeService service;

    OkClickListener(HomeService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.exitDialog.cancel();
        Intent loginIntent = new Intent("com.renranor.ykl.LOGIN");
        // Required to start an activity from a service context.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(loginIntent);
    }
}
