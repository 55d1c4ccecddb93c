/*
 * Callback reporting success or failure, each keyed by its request code.
 */
package com.belvenor.permission;

public interface PermissionListener {
    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
