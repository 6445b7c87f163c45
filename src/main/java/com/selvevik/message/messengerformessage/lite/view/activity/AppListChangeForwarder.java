/*
 * Adapts MainActivity to CallbackRegistrar. register does not keep the callback; it passes it
 * straight to onAppListChanged, which decides what happens to it.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import com.selvevik.message.messengerformessage.lite.callback.ActionCallback;
import com.selvevik.message.messengerformessage.lite.callback.CallbackRegistrar;

/**
 * CallbackRegistrar that hands each registered ActionCallback straight to
 * MainActivity.onAppListChanged.
 */
final class AppListChangeForwarder implements CallbackRegistrar {
    private final MainActivity activity;

    AppListChangeForwarder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void register(ActionCallback callback) {
        activity.onAppListChanged(callback);
    }
}
