/*
 * Parses a string into an Integer, Double, Float, Long or Boolean, with the type chosen by a
 * FieldType constant. Numbers go through commons-lang NumberUtils. A parse failure is logged and
 * gives null.
 */
package com.belroria.ecs.utils.reflect;

import android.util.Log;

import org.apache.commons.lang.math.NumberUtils;

public class ConvertUtils {
    
    private static final String TAG = ConvertUtils.class.getName();
    /**
     * 
     *  使用默认字段转化
     *
     * @param type
     * @param value
     * @return
     */
   public static <T> T defaultConvert(String type,String value){
       // The name must match a constant exactly, such as "i". Any other name makes valueOf throw
       // IllegalArgumentException here, outside the try, so the exception reaches the caller.
       FieldType  fieldType = FieldType.valueOf(type);
       return defaultConvert(fieldType,value);
   }
   
   @SuppressWarnings("unchecked")
   public static <T> T defaultConvert(FieldType type,String value){
       T obj=null;
       try {
           Class<?> targetType = type.getTypeClass();
           switch(type){
               case i:obj=(T)NumberUtils.createInteger(value);break;
               case d:obj=(T)NumberUtils.createDouble(value);break;
               case f:obj=(T)NumberUtils.createFloat(value);break;
               case l:obj=(T)NumberUtils.createLong(value);break;
               case b:obj=(T)Boolean.valueOf(value);break;
               default:obj=(T)targetType.cast(value);
           }
       } catch (Exception e) {
           Log.w(TAG,e);
       }
       return obj;
   }
}
