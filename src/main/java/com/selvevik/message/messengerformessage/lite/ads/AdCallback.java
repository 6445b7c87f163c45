/*
 * Receives the outcome of an ad action; AdManager always passes 0, 0.
 */
package com.selvevik.message.messengerformessage.lite.ads;

public interface AdCallback {
    void onResult(Object res, int errorCode);
}
