/*
 * Copies values from an Android Bundle into an object's setters by matching Bundle keys to setter
 * names. Spring's ReflectionUtils walks the target class and its superclasses. The filter keeps
 * void methods whose names start with "set", and the callback invokes each one whose derived name
 * is a key in the Bundle.
 */
package com.belroria.ecs.utils.reflect;

import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.springframework.util.ReflectionUtils;

public class BeanUtils {
       
	public static void copyBundleToProperties(final Bundle source, final Object target) {
	    final Set<String> keys = source.keySet();
	    ReflectionUtils.doWithMethods(target.getClass(), new ReflectionUtils.MethodCallback() {
            @Override
            public void doWith(Method method) throws IllegalArgumentException, IllegalAccessException {
                // For "setUserName" the key is "userName". The Bundle value is passed unchanged,
                // so a type mismatch lets IllegalArgumentException escape this method. Only
                // exceptions thrown inside the setter are caught.
                String key=WordUtils.uncapitalize(StringUtils.substringAfter(method.getName(), "set"));
                if(keys.contains(key)){
                    try {
                        method.invoke(target,source.get(key));
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }  
            }
        },new ReflectionUtils.MethodFilter() {            
            @Override
            public boolean matches(Method method) {
                return StringUtils.startsWith(method.getName(), "set")&&method.getReturnType()==void.class;
            }
        });
	}
	
	
	
	public static void copyMapToProperties(final Map<String, Object> source, final Object target) {
	    
	}

}
