/*
 * Static holders for the current package and open totals, plus two methods that build fixed lists
 * of package names.
 */
package com.selvevik.message.messengerformessage.lite.util;

import java.util.ArrayList;

public class AppLists {

    /**
     * Empty string rather than null until something assigns it, so callers can compare it without
     * a null check.
     */
    public static String currentPackage = "";
    public static int savedOpenTotal = 0;
    /** Opens of all apps counted by ListenService since the process started. */
    public static int openCount = 0;

    /**
     * Builds a new list of 17 package names on every call, so a caller may modify its copy without
     * affecting later calls.
     */
    public static ArrayList<String> getMessagingApps(){
        ArrayList<String> list = new ArrayList<>();
        list.add("com.facebook.katana");
        list.add("com.facebook.orca");
        list.add("com.twitter.android");
        list.add("com.whatsapp");
        list.add("com.instagram.android");
        list.add("com.snapchat.android");
        list.add("com.viber.voip");
        list.add("com.kakao.talk");
        list.add("jp.naver.line.android");
        list.add("com.zing.zalo");
        list.add("com.tencent.mm");
        list.add("com.google.android.apps.messaging");
        list.add("com.jb.gosms");
        list.add("com.concentriclivers.mms.com.android.mms");
        list.add("fr.slvn.mms");
        list.add("com.android.mms");
        list.add("com.sonyericsson.conversations");
        return list;
    }

    /**
     * Two entries: this code's own package and the platform package installer, returned as a fresh
     * list on each call.
     */
    public static ArrayList<String> getExcludedApps(){
        ArrayList<String> list = new ArrayList<>();
        list.add( "com.selvevik.message.messengerformessage.lite");
        list.add( "com.google.android.packageinstaller");
        return list;
    }

}
