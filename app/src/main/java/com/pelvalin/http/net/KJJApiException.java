/*
 * An IOException subtype, so API failures travel through the same IOException paths as network
 * errors. Its constants supply a no-cache message and numeric codes for the cases their names
 * mark.
 */
package com.pelvalin.http.net;

import java.io.IOException;

public class KJJApiException extends IOException {

    public static final String NO_CACHE_DATA = "没有缓存数据";

    public static final int NO_CACHE_DATA_CODE = 100000001;

    public static final int CODE_API_ERROR_500 = 3001;

    public static final int CODE_NET_ERROR = 3002;

    public static final int CODE_NET_TIMEOUT = 3003;


    public KJJApiException() {
    }

    public KJJApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public KJJApiException(String message) {
        super(message);
    }

    public KJJApiException(Throwable cause) {
        super(cause);
    }
}
