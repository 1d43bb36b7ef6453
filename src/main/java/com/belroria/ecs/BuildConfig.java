package com.belroria.ecs;

/**
 * 系统相关
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

}
