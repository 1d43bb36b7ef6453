package com.belroria.ecs.utils.crypto;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 
 * 非对称加密工具类
 * 如果需要实现或对外暴露输入参数不是base64的话，请转码为base64
 *
 */
public class AsymmetricCipherer{
    
    private final boolean mode;                   //加密模式  ： true 为 Cipher.ENCRYPT_MODE，false 为 Cipher.DECRYPT_MODE 
    private final String algorithm;               //非对称加密算法，如 RSA
    private final Key key;                          //公钥或私钥

    /**
     * charkey is Base64 text. pubOrPriv true reads it as an X.509 public key and false as a PKCS#8
     * private key. Bad Base64 or key bytes throw here, so no instance exists without a usable key.
     */
    public AsymmetricCipherer(String algorithm, boolean pubOrPriv,boolean mode, String charkey)
            throws InvalidKeySpecException, NoSuchAlgorithmException, IOException {
        this.mode = mode;
        this.algorithm = algorithm;
        byte[] keyBytes = Base64.decode(charkey);
        /* 创建密钥工厂 */
        KeyFactory keyFactory=KeyFactory.getInstance(this.algorithm);
        /*创建密钥：pubOrPriv 为 true 时为公钥，否则为私钥*/
        if(!pubOrPriv){
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            key = keyFactory.generatePrivate(keySpec);
        }else{
            X509EncodedKeySpec  keySpec=new X509EncodedKeySpec (keyBytes);
            key=keyFactory.generatePublic(keySpec); 
        }
    }

    public String getAlgorithm(){
        return algorithm;
    }
    
    /**
     * 
     *  加密或解密
     *
     * @param message 需加密或解密的字符串，如果是解密过程，则传入的是base64的字符串
     * @return  加密或则解密后的字符串，如果是加密过程，则返回的是base64的字符串
     */
    public String encrypt(String message) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException{
        byte[] datas ;
        if(mode){
            // Both getBytes here and new String below use the platform default charset, so both
            // sides must share it for text to round-trip.
            datas=message.getBytes();
        }else{
            datas=Base64.decode(message);
        }   
        /*
         * 根据 mode 设置加密或解密模式
         */
        final int crypeMode = mode?Cipher.ENCRYPT_MODE:Cipher.DECRYPT_MODE;
        
        // A new Cipher is made and initialised on every call, so no cipher state is carried
        // between calls. PKCS#1 padding is named, since a bare "RSA" may mean no padding on Android.
        Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS1Padding");
        
        cipher.init(crypeMode, key);
        // The whole input goes through one doFinal, so its length is bounded by what the algorithm
        // and key size accept. Longer input throws instead of being split.
        byte[] reDatas=cipher.doFinal(datas);
        
        // Encryption output is Base64 text; decryption output is the plain string.
        return mode?Base64.encode(reDatas):new String(reDatas);
    }

}
