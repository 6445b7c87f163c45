/*
 * Notified when something is closed, with no arguments.
 */
package com.selvevik.message.messengerformessage.lite.callback;

public interface CloseCallback {
    void onClose();
}
