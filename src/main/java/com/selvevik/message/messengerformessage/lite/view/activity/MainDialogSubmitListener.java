/*
 * Click listener that calls MainActivity.onUrlGo with the EditText and Dialog captured at
 * construction plus the clicked view, so the activity receives the input field and its dialog
 * together in one call.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class MainDialogSubmitListener implements View.OnClickListener {
    private final MainActivity activity;
    private final EditText editText;
    private final Dialog dialog;

    MainDialogSubmitListener(MainActivity activity, EditText editText, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.onUrlGo(editText, dialog, view);
    }
}
