/*
 * Checks that PreferUserUtils.delete clears both the singleton's cached login and the copy stored
 * in preferences.
 */
package com.pelvalin.http.utils;

import static org.junit.Assert.assertNull;

import com.lanravia.utils.PrefHelper;
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PreferUserUtilsTest {

    /** After delete, as on logout, neither the cache nor the stored preferences keep the user. */
    @Test
    public void deleteForgetsTheSignedInUser() {
        // Clearing the static instance first keeps any login from an earlier test out of this one.
        ReflectionHelpers.setStaticField(PreferUserUtils.class, "instance", null);
        LoginAndRegisterInfo.Data login = new LoginAndRegisterInfo.Data();
        login.setUserId(7L);
        PreferUserUtils.getInstance().setLogin(login);
        PreferUserUtils.getInstance().delete();
        assertNull(PreferUserUtils.getInstance().getLogin());
        // Reads the stored copy directly, since getLogin alone could be answered from the cache.
        assertNull(PrefHelper.getObject("user_info", "login", LoginAndRegisterInfo.Data.class));
    }
}
