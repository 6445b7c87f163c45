/*
 * Logs a message under the tag ABS_LOG, prefixed with the caller's file, line and method, for
 * example "[Foo.java:42:bar()]". Frame 0 of the trace is log itself, so frame 1 is the caller.
 */
package com.selvevik.message.messengerformessage.lite.util;

import android.util.Log;

public class DebugLog {
    public static void log(String text){
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        String tag ="["+ stackTrace[1].getFileName() +":"+ stackTrace[1].getLineNumber() +":" + stackTrace[1].getMethodName() + "()]";
        Log.d("ABS_LOG", tag+""+text);
    }
}
