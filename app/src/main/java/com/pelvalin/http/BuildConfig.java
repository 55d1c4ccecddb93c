package com.pelvalin.http;

/**
 * 网络库的构建配置（ModelCProxy 持有其实例；OkHttpBrowser 只在 DEBUG 时记录请求和响应的全文）。
 */
public final class BuildConfig {
    /** 调试构建为 true（测试和启动脚本靠请求日志判断请求是否已答复），发布构建为 false。 */
    public static final boolean DEBUG = true;
}
