/*
 * Names the preference keys the app stores values under; WSCallback writes CACHE_APP_SERVICE_URL,
 * and ServiceUrl reads it back.
 */
package com.belroria.ecs.commons;

public class PrfeKey {
	/**
	 * app版本
	 */
	public static final String CACHE_APP_VERSION = "APP_VERSION_CACHE";
	/**
	 * App认证码
	 */
	public static final String CACHE_APP_AUTHKEY = "APP_AUTHKEY_CACHE";
	/**
	 * App服务地址
	 */
	public static final String CACHE_APP_SERVICE_URL = "APP_SERVICE_URL_CACHE";
	/**
	 * App第一次运行
	 */
	public static final String CACHE_APP_FIRST_RUN = "APP_FIRST_RUN_CACHE";
	/**
	 * 收款验证
	 */
	public static final String CACHE_APP_SAFE_VERIFY = "APP_SAFE_VERIFY_CACHE";
	
}
