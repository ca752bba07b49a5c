package com.fendavio.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's preferences, one file named after the package. Objects are kept as
 * their JSON text.
 */
public class PreferencesUtil {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    /**
     * Returns null when the key is absent or its JSON does not map to the class.
     */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = getString(context, key, null);
        return json == null ? null : JsonUtil.jsonStringToObject(json, clazz);
    }

    public static void setObject(Context context, String key, Object value) {
        setString(context, key, JsonUtil.objectToJsonString(value));
    }

    /**
     * Stores values[i] under keys[i], all in one edit.
     */
    public static void setPreferences(Context context, String[] keys, String[] values) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        for (int i = 0; i < keys.length; i++) {
            editor.putString(keys[i], values[i]);
        }
        editor.apply();
    }
}
