/*
 * Routes an update check to HttpRequest's GET or POST call according to the httpMethod string,
 * passing url, params and callback through unchanged. The two overloads differ in callback type,
 * and only the CheckUpdateCallback one forwards a queryType. The private constructor leaves only
 * the static methods usable.
 */
package com.elvelio.checkupdatelibrary;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvelio.checkupdatelibrary.callback.CheckUpdateCallback;
import com.elvelio.checkupdatelibrary.callback.CheckUpdateCallback2;
import com.elvelio.checkupdatelibrary.http.HttpRequest;

import java.util.Map;

public class Q {

  private Q() {
  }

  public static final String GET = "GET";
  public static final String POST = "POST";

  /**
   * 按http请求方式（{@link #GET}、{@link #POST}）检查更新
   */
  public static void checkUpdate(@NonNull String httpMethod, @NonNull int queryType, @NonNull String url,
                                 @Nullable Map<String, String> params, @NonNull CheckUpdateCallback callback) {
    // Upper-casing lets "get" or "Get" choose GET; every other value falls through to POST, and a
    // null httpMethod throws here.
    if (TextUtils.equals(httpMethod.toUpperCase(), GET)) {
      HttpRequest.get(queryType, url, params, callback);
    } else {
      // 默认是POST
      HttpRequest.post(queryType, url, params, callback);
    }
  }

  public static void checkUpdate(@NonNull String httpMethod, @NonNull String url,
                                 @Nullable Map<String, String> params, @NonNull CheckUpdateCallback2 callback) {
    if (TextUtils.equals(httpMethod.toUpperCase(), GET)) {
      HttpRequest.get(url, params, callback);
    } else {
      // 默认是POST
      HttpRequest.post(url, params, callback);
    }
  }

}
