/*
 * Callback given a request code and a Rationale to resume or cancel.
 */
package com.belvenor.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
