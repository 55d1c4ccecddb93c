/*
 * Checks two pieces of app state that must outlive what the current process sets.
 * PreferDefaultUtils keeps the welcome flag in preferences, so it survives a re-init.
 * AppStatusManager's status is checked in a second copy of the class, loaded through its own class
 * loader to see the value a new process starts with.
 */
package com.lanravia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStateRulesTest {

    /** The agreement shows until it is accepted, and stays accepted after a restart. */
    @Test
    public void welcomeFlagDefaultsToTrueAndStaysCleared() {
        Context context = RuntimeEnvironment.getApplication();
        PreferDefaultUtils.init(context);
        assertTrue(PreferDefaultUtils.getInstance().getIsWelcome());
        PreferDefaultUtils.getInstance().setIsWelcome(false);
        // A second init rereads the stored preference and acts as the restart.
        PreferDefaultUtils.init(context);
        assertFalse(PreferDefaultUtils.getInstance().getIsWelcome());
    }

    /** A new process starts at "01" (so screens can tell a restart), whatever this one has set. */
    @Test
    public void statusStartsAt01InANewProcess() throws Exception {
        AppStatusManager.getInstance().setStatus("06");
        String name = AppStatusManager.class.getName().replace('.', '/') + ".class";
        String file = AppStatusManager.class.getClassLoader().getResource(name).toString();
        // Cutting the class file's relative path off its resource URL leaves the root the class
        // was loaded from.
        URL classes = new URL(file.substring(0, file.length() - name.length()));
        // With a null parent the new loader does not delegate to the test's loader, so it defines
        // AppStatusManager again with fresh static state.
        try (URLClassLoader fresh = new URLClassLoader(new URL[]{classes}, null)) {
            Class<?> c = fresh.loadClass(AppStatusManager.class.getName());
            // Reflection is needed because the freshly loaded class is a different type from the
            // one imported here.
            assertEquals("01", c.getMethod("getStatus").invoke(c.getMethod("getInstance").invoke(null)));
        }
    }
}
