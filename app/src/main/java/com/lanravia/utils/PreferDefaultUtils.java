package com.lanravia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default settings, stored under the "default_info" preference name: the welcome flag
 * (true until the user accepts the agreement) and the chosen language.
 */
public class PreferDefaultUtils {

    private final static String DEFAULT_PRE = "default_info";
    private final static String IS_WELCOME = "isWelcome";
    private final static String LANGUAGES = "languages";

    private static volatile PreferDefaultUtils instance;

    private final SharedPreferences sp;

    /**
     * Call before the first getInstance(), from the Application.
     */
    public static void init(Context context) {
        instance = new PreferDefaultUtils(context.getApplicationContext());
    }

    private PreferDefaultUtils(Context context) {
        sp = context.getSharedPreferences(DEFAULT_PRE, Context.MODE_PRIVATE);
    }

    public static PreferDefaultUtils getInstance() {
        return instance;
    }

    public boolean getIsWelcome() {
        return sp.getBoolean(IS_WELCOME, true);
    }

    public void setIsWelcome(boolean isWelcome) {
        sp.edit().putBoolean(IS_WELCOME, isWelcome).apply();
    }

    /** The chosen language tag (e.g. "zh", "en"), or null when none was chosen. */
    public String getLanguages() {
        return sp.getString(LANGUAGES, null);
    }
}
