/*
 * Three-way signing choice, where isIgnoreSign is true for YES and also for null, since both
 * checks pass.
 */
package com.belroria.ecs.webservice.annotation;

public enum IgnoreSignType {
    YES, NO, DEFAULT;

    public static boolean isIgnoreSign(IgnoreSignType ignoreSignType) {
        // 忽略签名
        return (NO != ignoreSignType && DEFAULT != ignoreSignType);
    }
}
