/*
 * Holds two AsymmetricCipherer objects built once from the embedded Base64 key with the algorithm
 * "RSA", both reading that key as an X.509 public key: one works in encrypt mode and one in
 * decrypt mode. The static encrypt and decrypt methods go through the shared singleton and turn
 * every failure into an empty string.
 */
package com.belroria.ecs.utils.crypto;

/**
 * RSA加密、解密算法
 * 
 */
public class RSAUtils {
    
    // Base64 编码的 RSA 公钥
    private static final String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCAH5TqmtDABwGf+zOGW8bZzzCNV+IayW1y4iZ498M/OcbtUbXsq3PGQpLSrWjtlSuIIvLBCscvctBzD8OXQbQZ9DyoSRLdlgu9seEOl68d9zRgK62YBfwZ7U/Pj2VdHTglJN/0CLjk+T2L9xUDodIPPnoGCJ2NG+xdkeXbu6SAXwIDAQAB";
    
    /**
     * Built when the class initialises; if the constructor throws, getInstance returns null, and
     * each later encrypt or decrypt call then catches the resulting NullPointerException and
     * returns "".
     */
    private static final RSAUtils instance=getInstance();
    //加密
    private final AsymmetricCipherer encrypter;
    //解密
    private final AsymmetricCipherer decrypter;
    
    /**
     * RSA 加密，返回 base64 字符串.
     * @param message 要加密的数据
     * @return 加密后的字符串，失败时返回空字符串
     */
    public static String encrypt(String message){
        String rStr="";
        try {
            rStr=instance.getEncrypter().encrypt(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rStr;
    }
    
    /**
     * RSA 解密 base64 字符串.
     * @param message 要解密的数据
     * @return 解密后的字符串，失败时返回空字符串
     */
    public static String decrypt(String message){
        String rStr="";
        try {
            rStr=instance.getDecrypter().encrypt(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rStr;
    }
    
    private RSAUtils() throws Exception{
       encrypter=new AsymmetricCipherer("RSA",true,true, key);
       decrypter=new AsymmetricCipherer("RSA",true,false, key);
    }

    public AsymmetricCipherer getEncrypter() {
        return encrypter;
    }

    public AsymmetricCipherer getDecrypter() {
        return decrypter;
    }
    
    private static RSAUtils getInstance(){
        RSAUtils utils=null;
        try {
            utils=new RSAUtils();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return utils;
    }
}
