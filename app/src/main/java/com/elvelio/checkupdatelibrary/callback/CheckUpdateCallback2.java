package com.elvelio.checkupdatelibrary.callback;

/**
 * Result of an update check. Called on the main thread.
 */
public interface CheckUpdateCallback2 {

    /** The server's answer (HTTP 2xx), as text. */
    void onCheckUpdateSuccess(String result);

    /** errorCode is the HTTP status, or -1 when no answer came (failureMessage tells why). */
    void onCheckUpdateFailure(String failureMessage, int errorCode);
}
