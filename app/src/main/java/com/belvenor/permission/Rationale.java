package com.belvenor.permission;

/**
 * Passed to showRequestPermissionRationale so the UI can continue or abandon the request.
 */
public interface Rationale {
    /**
     * Continue request permission.
     */
    void resume();

    /**
     * Cancel request permission.
     */
    void cancel();
}
