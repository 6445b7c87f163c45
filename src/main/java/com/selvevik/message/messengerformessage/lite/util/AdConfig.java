/*
 * Process-wide ad settings held in mutable static fields; ConfigLoadTask overwrites the flags, ids
 * and timing values, so code that reads them before that task's onPostExecute runs sees these
 * initial values.
 */
package com.selvevik.message.messengerformessage.lite.util;

public class AdConfig {
    public static String appId = "ca-app-pub-0000000000000000~0000000000";
    public static String bannerId = "ca-app-pub-0000000000000000/1111111111";
    public static String interstitialId = "ca-app-pub-0000000000000000/2222222222";
    public static Boolean admobShowBanner = true;
    public static Boolean admobShowInter = true;
    public static Boolean applovinShowBanner = false;
    public static Boolean applovinShowInter = false;
    public static int interStart = 0;
    public static int interDelay = 45;
    public static Boolean debugMode = false;
    /**
     * Evaluated once at class load; the three-character "1.0" cannot contain the longer "1.0.6",
     * so this is false.
     */
    public static Boolean versionMatch = "1.0".contains("1.0.6");

}
