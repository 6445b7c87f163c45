package com.selvevik.message.messengerformessage.lite.view.activity;

/**
 * CallbackRegistrar that hands each registered ActionCallback straight to
 * MainActivity.onAppListChanged.
 */
final class MainEventForwarder implements com.selvevik.message.messengerformessage.lite.callback.CallbackRegistrar {
    private final MainActivity activity;

    MainEventForwarder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void register(com.selvevik.message.messengerformessage.lite.callback.ActionCallback callback) {
        activity.onAppListChanged(callback);
    }
}
