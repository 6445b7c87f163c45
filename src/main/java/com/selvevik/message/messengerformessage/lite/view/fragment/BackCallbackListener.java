/*
 * Adapts WebFragment to CallbackRegistrar: a callback passed to register goes to handleBackPress,
 * which runs it only when the web view can step back.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment;

import com.selvevik.message.messengerformessage.lite.callback.ActionCallback;
import com.selvevik.message.messengerformessage.lite.callback.CallbackRegistrar;

final class BackCallbackListener implements CallbackRegistrar {
    private final WebFragment fragment;

    BackCallbackListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void register(ActionCallback callback) {
        fragment.handleBackPress(callback);
    }
}
