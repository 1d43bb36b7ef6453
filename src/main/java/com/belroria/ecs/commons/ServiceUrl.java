/*
 * Builds service and file URLs from the service URL stored in preferences, falling back to a
 * built-in default. getCurrentServiceUrl picks the URL, getCurrentUrlRoot strips the service path
 * from it, and the logo and QR-code helpers add a folder and a file name to that root.
 */
package com.belroria.ecs.commons;

import android.content.Context;

import com.belroria.ecs.utils.store.StorePrfeUtils;

import org.apache.commons.lang.StringUtils;

public class ServiceUrl {
	public static final String DEFAUT_URL_MERCHANT = "https://www.merchant-app.example/ECS/merchant";

	public static final String LOGO_PATH = "files/shoplogo/";
	public static final String QRCODE_PATH = "files/shopqrcode/";
	public static final String DEFALUT_URL_ROOT = "https://www.merchant-app.example/ECS/";
	
	public static final String DEFALUT_SERVICE_PATH = "services/core";
	
	private static final String DEFAUT_APP_SERVICE_URL =  DEFALUT_URL_ROOT + DEFALUT_SERVICE_PATH; 
	
	public static String getCurrentServiceUrl(Context context){
		String sUrl = DEFAUT_APP_SERVICE_URL ;
		String cUrl = getCacheAppServiceUrl(context);
		if(StringUtils.isNotBlank(cUrl)){
			// The stored value may list several comma-separated URLs, and only the first is used;
			// for example, "A/services/core,B/services/core" gives "A/services/core", and empty
			// tokens are skipped.
			String[] urls = StringUtils.split(cUrl, ",");
			sUrl = urls[0];
		}
		return sUrl;
	}
	
	public static String getCurrentUrlRoot(Context context){
		// Only an exact trailing "services/core" is removed, so "A/services/core" gives "A/",
		// while a URL without that suffix comes back unchanged.
		return StringUtils.removeEnd(getCurrentServiceUrl(context), DEFALUT_SERVICE_PATH);
	}
	
	private static String getCacheAppServiceUrl(Context context){
		return StorePrfeUtils.getText(context, PrfeKey.CACHE_APP_SERVICE_URL );
	}
	
	public static String getLogoFileUrl(Context context,String fileName){
		return getAppServiceUrl(context, LOGO_PATH ,fileName);
	}
	
	public static String getQrcodeFileUrl(Context context,String fileName){
		return getAppServiceUrl(context, QRCODE_PATH, fileName);
	}
	
	private static String getAppServiceUrl(Context context,String filePath){
		return getCurrentUrlRoot(context) + filePath;
	}
	
	
	/**
	 * No separator is added, so the folder's trailing slash must end the root; for example, the
	 * root, then "files/shoplogo/", then "a.png".
	 */
	private static String getAppServiceUrl(Context context,String filePath,String fileName){
		return getAppServiceUrl( context,filePath) + fileName;
	}
}
