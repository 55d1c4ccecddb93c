package com.lanravia.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: scales the density so that the screen is {@link #DESIGN_WIDTH_DP} dp wide,
 * for the application and the activity, before the activity inflates its layout.
 */
public class DensityUtils {

    private static final float DESIGN_WIDTH_DP = 360f;

    private static float sDensity;
    private static float sScaledDensity;

    public static void setDensity(final Application application, Activity activity) {
        final DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        if (sDensity == 0) {
            sDensity = appMetrics.density;
            sScaledDensity = appMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // The system has reset the metrics: keep the user's (maybe new) font scale.
                    sScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        float density = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        float scaledDensity = density * (sScaledDensity / sDensity);
        int densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
        for (DisplayMetrics metrics : new DisplayMetrics[]{appMetrics, activity.getResources().getDisplayMetrics()}) {
            metrics.density = density;
            metrics.scaledDensity = scaledDensity;
            metrics.densityDpi = densityDpi;
        }
    }
}
