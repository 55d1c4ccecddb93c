package com.elvelio.checkupdatelibrary.callback;

/**
 * Result of an update check made with a query type, which comes back with the result so that one
 * callback can serve several kinds of check. Called on the main thread.
 */
public interface CheckUpdateCallback {

    /** The server's answer (HTTP 2xx), as text. */
    void onCheckUpdateSuccess(String result, int queryType);

    /** errorCode is the HTTP status, or -1 when no answer came (failureMessage tells why). */
    void onCheckUpdateFailure(String failureMessage, int errorCode, int queryType);
}
