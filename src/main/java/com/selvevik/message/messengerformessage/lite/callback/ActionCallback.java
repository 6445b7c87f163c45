/*
 * A single action with no arguments and no result.
 */
package com.selvevik.message.messengerformessage.lite.callback;

public interface ActionCallback {
    void run();
}
