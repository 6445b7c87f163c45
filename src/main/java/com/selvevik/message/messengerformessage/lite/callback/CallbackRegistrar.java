/*
 * Takes an action to hold and run at a later point.
 */
package com.selvevik.message.messengerformessage.lite.callback;

public interface CallbackRegistrar {
    void register(ActionCallback action);
}
