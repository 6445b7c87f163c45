/*
 * Notified when the user leaves, with no arguments.
 */
package com.selvevik.message.messengerformessage.lite.callback;

public interface LeaveCallback {
    void onLeave();
}
