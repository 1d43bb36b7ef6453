/*
 * Maps each one-letter code to a primitive class; ConvertUtils switches on the constant to choose
 * its parser.
 */
package com.belroria.ecs.utils.reflect;

/**
 * 
 * 字段类型枚举
 *
 */
public enum FieldType {

    d(double.class),
    f(float.class),
    l(long.class),
    i(int.class),
    b(boolean.class);
    
    private Class<?> typeClass;
    
    private FieldType( Class<?> typeClass){
        this.typeClass=typeClass;
    }

    public Class<?> getTypeClass() {
        return typeClass;
    }
    
}
