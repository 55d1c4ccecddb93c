package com.pelvalin.http;

/**
 * 网络库的构建配置（ModelCProxy 持有其实例，不读取任何常量）。
 */
public final class BuildConfig {
}
