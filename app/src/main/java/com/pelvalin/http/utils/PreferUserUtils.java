/*
 * Keeps the logged-in user's data and other keyed objects in the "user_info" preferences through
 * PrefHelper, and caches the login object in memory. A lazily built singleton takes the Context
 * stored by init, so init must run before the first getInstance, and a later init does not change
 * an existing instance's context. reset empties the preferences and the cache, and delete also
 * removes the backing file.
 */
package com.pelvalin.http.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelvalin.http.model.login.response.LoginAndRegisterInfo;
import com.lanravia.utils.PrefHelper;

import java.io.File;

public class PreferUserUtils {

    private static final String TAG = "PreferUserUtils";

    //用户信息
    private final static String ACCOUNT_PRE = "user_info";

    private LoginAndRegisterInfo.Data loginInfo;


    @SuppressLint("StaticFieldLeak")
    private Context context;

    private static Context mContext;


    /**
     * 初始化时必须先进行初始化方法
     *
     * @param context 上下文环境
     */
    public static void init(Context context) {
        mContext = context;
    }

    private PreferUserUtils(Context context) {
        this.context = context;
    }

    public static PreferUserUtils getInstance() {
        // Double-checked locking with the volatile instance field builds exactly one instance
        // across threads.
        if (null == instance) {
            synchronized (PreferUserUtils.class) {
                if (null == instance) {
                    instance = new PreferUserUtils(mContext);
                }
            }
        }
        return instance;
    }

    private static volatile PreferUserUtils instance;

    /**
     * 重置用户的SharedPreferences
     */
    public void reset() {
        SharedPreferences sp = context.getSharedPreferences(ACCOUNT_PRE, Context.MODE_PRIVATE);
        if (sp != null) {
            // commit writes synchronously, so the data is cleared before loginInfo is dropped and
            // before delete removes the file.
            sp.edit().clear().commit();
        }
        loginInfo = null;
    }

    /**
     * Clears the preferences held in memory and the cached loginInfo, then removes the backing XML
     * file.
     */
    public void delete() {
        reset();
        // Relies on the shared_prefs folder inside the app data directory, giving
        // dataDir/shared_prefs/user_info.xml.
        String dir = mContext.getApplicationInfo().dataDir + "/shared_prefs";
        File file = new File(dir, (ACCOUNT_PRE + ".xml"));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 保存用户登录信息
     *
     * @param loginInfo 登录信息
     * @return PreferUserUtils
     */
    public PreferUserUtils setLogin(LoginAndRegisterInfo.Data loginInfo) {
        this.loginInfo = loginInfo;
        PrefHelper.putObject(ACCOUNT_PRE, "login", loginInfo);
        return this;
    }

    /**
     * 获取登录信息
     *
     * @return 用户登录信息
     */
    public LoginAndRegisterInfo.Data getLogin() {
        // A null result is not kept as loaded, so each call rereads until a login is saved.
        if (loginInfo == null) {
            loginInfo = PrefHelper.getObject(ACCOUNT_PRE, "login", LoginAndRegisterInfo.Data.class);
        }
        return loginInfo;
    }

    /**
     * Writing the key "login" here does not refresh the cached loginInfo.
     */
    public PreferUserUtils setObject(String key, Object value) {
        PrefHelper.putObject(ACCOUNT_PRE, key, value);
        return this;
    }

    public Object getObject(String key, Class clas) {
        return PrefHelper.getObject(ACCOUNT_PRE, key, clas);
    }

}
