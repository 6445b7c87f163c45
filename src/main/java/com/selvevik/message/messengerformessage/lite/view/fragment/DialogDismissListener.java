/*
 * Dismisses its dialog on click; WebFragment attaches it to the reminder's close button, since
 * that dialog cannot be cancelled otherwise.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
