/*
 * Converts objects to JSON and back through one shared Gson instance. Both unmarshaller overloads
 * return null for null, empty or whitespace-only input and for any parse failure, so a caller
 * cannot tell bad JSON from no JSON.
 */
package com.belroria.ecs.utils.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.apache.commons.lang.StringUtils;

public class JsonUtils {
    
    private static final String TAG = JsonUtils.class.getName();
    private static final Gson JSON_SERIALIZER;

	static {
	    JSON_SERIALIZER = new Gson();
	}
	
	private JsonUtils() { }
	
	public static String marshaller(Object value) {
		return JSON_SERIALIZER.toJson(value);
	}
	
	public static <T> T unmarshaller(String value, Class<T> valueType) {	    
		if ( StringUtils.isNotBlank(value) ) {
			try{
				return JSON_SERIALIZER.fromJson(value, valueType);
			}catch(Exception e){
				e.printStackTrace();
				
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Takes a Type rather than a Class, so a caller can ask for a generic target such as a list of
	 * beans.
	 */
	public static <T> T unmarshaller(String value, Type type) {
	    
		if ( StringUtils.isNotBlank(value) ) {
			try{
				return JSON_SERIALIZER.fromJson(value, type);
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
}
