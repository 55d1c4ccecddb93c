/*
 * One shared Gson turns any object into a JSON string stored under a key in the named preferences
 * file, and parses it back into the requested class.
 */
package com.lanravia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 以 JSON 形式把对象存进 SharedPreferences。使用前先调用 init。
 */
public class PrefHelper {

    private static final Gson GSON = new Gson();

    /**
     * Every put or get before init throws a NullPointerException, because this is still null.
     */
    private static Context context;

    public static void init(Context context) {
        PrefHelper.context = context.getApplicationContext();
    }

    /**
     * value 为 null 时删除该键。
     */
    public static void putObject(String prefName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        // apply updates memory at once and writes to disk in the background, so a following
        // getObject already sees the value.
        editor.apply();
    }

    /**
     * 没有存过时返回 null。
     */
    public static <T> T getObject(String prefName, String key, Class<T> clazz) {
        String json = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : GSON.fromJson(json, clazz);
    }
}
