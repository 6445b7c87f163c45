/*
 * Lazily created single instance over the "share_prefs" file that stores and reads values by key,
 * with the type chosen at runtime from five supported boxed types. put picks the editor method
 * from the value's class and get picks the getter from the requested class, so a value must be
 * read with the same class it was stored as.
 */
package com.selvevik.message.messengerformessage.lite.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvevik.message.messengerformessage.lite.App;

public class SharedStore {

    private static SharedStore instance;
    private SharedPreferences prefs;

    /**
     * Needs App.getContext() to return a usable context at the first getInstance call.
     */
    private SharedStore() {
        this.prefs = App.getContext().getSharedPreferences("share_prefs", Context.MODE_PRIVATE);
    }

    public static SharedStore getInstance() {
        if (instance == null) instance = new SharedStore();
        return instance;
    }

    /**
     * Missing keys give "", false, 0f, 0 or 0L depending on the type; any other class returns
     * null.
     */
    public <T> T get(String key, Class<T> type){
        if (type == String.class) {
            return type.cast(this.prefs.getString(key, ""));
        } else if (type == Boolean.class) {
            return type.cast(this.prefs.getBoolean(key, false));
        } else if (type == Float.class) {
            return type.cast(this.prefs.getFloat(key, 0));
        } else if (type == Integer.class) {
            return type.cast(this.prefs.getInt(key, 0));
        } else if (type == Long.class) {
            return type.cast(this.prefs.getLong(key, 0));
        }
        return null;
    }

    /**
     * Values of other types, such as the Double from put(key, 1.5), write nothing, though apply
     * still runs.
     */
    public <T> void put(String key, T data){
        SharedPreferences.Editor editor = this.prefs.edit();
        if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data  instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data  instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data  instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data  instanceof Long) {
            editor.putLong(key, (Long) data);
        }
        editor.apply();
    }
}
