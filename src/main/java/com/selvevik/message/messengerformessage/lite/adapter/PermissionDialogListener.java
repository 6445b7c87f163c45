/*
 * Passes the permission dialog's button click, with its arguments, to the adapter's
 * onPermissionDialogClick.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.content.DialogInterface;

final class PermissionDialogListener implements DialogInterface.OnClickListener {

    private final AppLockAdapter adapter;

    PermissionDialogListener(AppLockAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.onPermissionDialogClick(dialog, which);
    }
}
