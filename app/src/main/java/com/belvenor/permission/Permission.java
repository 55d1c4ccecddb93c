/*
 * Chainable setters for request code, permissions and rationale listener, ended by send().
 */
package com.belvenor.permission;

public interface Permission {
    Permission requestCode(int requestCode);

    Permission permission(String... permissions);

    Permission rationale(RationaleListener listener);

    void send();
}
