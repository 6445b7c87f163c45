/*
 * Wraps the private SharedPreferences file named "datas" with typed getters and setters: one fixed
 * key per setting, plus a generic int pair whose key the caller supplies. Every setter uses
 * apply(), so later reads see the value at once while the disk write happens asynchronously.
 */
package com.selvevik.message.messengerformessage.lite.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    private SharedPreferences prefs;

    public AppPrefs(Context context) {
        this.prefs = context.getSharedPreferences("datas", Context.MODE_PRIVATE);
    }

    public void setPin(String pin){
        prefs.edit().putString("pin", pin).apply();
    }
    public String getPin(){
        // Returns "0000" until setPin has been called.
        return prefs.getString("pin", "0000");
    }

    public void setPinCheck(Boolean value){
        prefs.edit().putBoolean("pincheck", value).apply();
    }
    public Boolean isPinCheck(){
        return prefs.getBoolean("pincheck", false);
    }

    public void setCurrentApp(String currentApp){
        prefs.edit().putString("putappcurrent", currentApp).apply();
    }
    public String getCurrentApp(){
        // Falls back to the same "0000" as getPin when nothing was stored.
        return prefs.getString("putappcurrent", "0000");
    }

    public void setInt(String key, int value){
        prefs.edit().putInt(key, value).apply();
    }
    public int getInt(String key){
        // Returns 0 for an unknown key; a key stored with another type throws ClassCastException.
        return prefs.getInt(key, 0);
    }

    public void setFirst(Boolean value){
        prefs.edit().putBoolean("isfirst", value).apply();
    }
    public Boolean isFirst(){
        // Defaults to true, so an empty preferences file reads as a first run until
        // setFirst(false) is called.
        return prefs.getBoolean("isfirst", true);
    }

    public void setConfigLoaded(Boolean value){
        prefs.edit().putBoolean("isloadconfig", value).apply();
    }
    public Boolean isConfigLoaded(){
        return prefs.getBoolean("isloadconfig", false);
    }

    public void setRfs(Boolean value){
        prefs.edit().putBoolean("rfs", value).apply();
    }
    public Boolean isRfs(){
        return prefs.getBoolean("rfs", false);
    }
}
