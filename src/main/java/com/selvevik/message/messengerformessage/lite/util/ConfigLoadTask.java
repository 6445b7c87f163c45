/*
 * Applies ad and feature settings from a JSON string embedded in the class, after a one-second
 * pause on a background thread. doInBackground only sleeps and returns null. onPostExecute then
 * runs on the main thread and hands that null to applyConfig, which ignores it and parses
 * configJson. The loaded and rfs flags are persisted through AppPrefs, while the ad flags, ids and
 * interstitial timing are written into the static AdConfig fields.
 */
package com.selvevik.message.messengerformessage.lite.util;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoadTask extends AsyncTask {

    String configJson = "{\n" +
            "  \"version\": \"1.0.8\",\n" +
            "  \"rfs\": \"1\",\n" +
            "  \"applovin_show_banner\": \"0\",\n" +
            "  \"applovin_show_inter\": \"0\",\n" +
            "  \"admob_show_banner\": \"1\",\n" +
            "  \"admob_show_inter\": \"1\",\n" +
            "  \"inter_start\": \"0\",\n" +
            "  \"inter_delay\": \"45\",\n" +
            "  \"admob_banner\": \"ca-app-pub-0000000000000000/1111111111\",\n" +
            "  \"admob_inter\": \"ca-app-pub-0000000000000000/2222222222\"\n" +
            "}";

    private AppPrefs prefs;


    /**
     * Returns null after the delay, so applyConfig receives null; an interruption only cuts the
     * wait short.
     */
    protected String waitBeforeLoad(String... strings){
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }


    protected void applyConfig(String result){
        super.onPostExecute(result);
        try {
            // All getString calls run before any assignment, so a missing key throws JSONException
            // here and nothing is changed.
            JSONObject jObject = new JSONObject(configJson);
            String version = jObject.getString("version");
            String rfs = jObject.getString("rfs");
            String applovinBanner = jObject.getString("applovin_show_banner");
            String applovinInter = jObject.getString("applovin_show_inter");
            String admobBanner = jObject.getString("admob_show_banner");
            String admobInter = jObject.getString("admob_show_inter");
            String interStart = jObject.getString("inter_start");
            String interDelay = jObject.getString("inter_delay");
            String bannerId = jObject.getString("admob_banner");
            String interstitialId = jObject.getString("admob_inter");
            // Substring test: "1.0.8" contains "1.0", so the bundled JSON marks the config as
            // loaded.
            prefs.setConfigLoaded(version.contains("1.0"));
            // Only the exact string "1" counts as true; "0" or "true" would store false.
            prefs.setRfs(rfs.equals("1"));
            AdConfig.applovinShowBanner = applovinBanner.equals("1");
            AdConfig.applovinShowInter = applovinInter.equals("1");
            AdConfig.admobShowBanner = admobBanner.equals("1");
            AdConfig.admobShowInter = admobInter.equals("1");
            // parseInt throws NumberFormatException on non-numeric text, and the JSONException
            // catch does not handle it; with the bundled "0" and "45", interStart becomes 0 and
            // interDelay becomes 45.
            AdConfig.interStart = Integer.parseInt(interStart);
            AdConfig.interDelay = Integer.parseInt(interDelay);
            AdConfig.bannerId = bannerId;
            AdConfig.interstitialId = interstitialId;

            Log.d("devlog", "load xong");
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * prefs must be non-null; applyConfig dereferences it.
     */
    public ConfigLoadTask(AppPrefs prefs) {
        super();
        this.prefs = prefs;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return waitBeforeLoad((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        applyConfig((String)o);
    }
}
