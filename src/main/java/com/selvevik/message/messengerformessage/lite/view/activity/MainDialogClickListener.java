/*
 * DialogInterface click listener that hands the dialog and the clicked button's which code to
 * MainActivity.onPermissionDialogOk, whichever button fired.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import android.content.DialogInterface;

final class MainDialogClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    MainDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.onPermissionDialogOk(dialogInterface, which);
    }
}
