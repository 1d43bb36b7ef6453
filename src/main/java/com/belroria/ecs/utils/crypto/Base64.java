/*
 * Thin static wrappers over Apache Commons Codec Base64: decode turns a string into bytes, and
 * encode turns bytes into a string.
 */
package com.belroria.ecs.utils.crypto;

public class Base64 {

    public static byte[] decode(String value) {
        return org.apache.commons.codec.binary.Base64.decodeBase64(value);
    }

    public static String encode(byte[] value) {
        return org.apache.commons.codec.binary.Base64.encodeBase64String(value);
    }
}
