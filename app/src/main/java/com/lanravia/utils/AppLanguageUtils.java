package com.lanravia.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies a language tag to a context; an empty tag means simplified Chinese.
 */
public class AppLanguageUtils {

    private static Locale locale(String language) {
        return TextUtils.isEmpty(language) ? Locale.SIMPLIFIED_CHINESE : Locale.forLanguageTag(language);
    }

    /** A context whose configuration carries the language, for Activity.attachBaseContext. */
    public static Context attachBaseContext(Context context, String language) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale(language));
        return context.createConfigurationContext(config);
    }

    /** Switches the context's resources to the language. */
    @SuppressWarnings("deprecation")
    public static void changeAppLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
