/*
 * RSA helpers using PKCS#1 padding in ECB mode, with keys and ciphertext carried as Base64 text.
 * encodeRSA encrypts with a built-in public key, restored from PUBLIC_KEY_STRING on first use and
 * cached in the static publicKey. decodeRSA decrypts with a Base64 PKCS#8 private key passed in on
 * each call. initKey generates a fresh 1024-bit pair into a map. getPublicKey and getPrivateKey
 * turn that pair into Base64 X.509 and PKCS#8 strings, the forms restorePublicKey and
 * restorePrivateKey read back.
 */
package cn.com.brarelio.utils;

import com.alibaba.sdk.android.ams.common.util.Base64Util;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RSAUtil {

    private RSAUtil() {

    }

    /**
     * 加密算法RSA
     */
    public static final String KEY_ALGORITHM_RSA = "RSA";
    /**
     * PKCS#1 填充方式
     */
    private static final String CIPHER_ALGORITHM_RSA = "RSA/ECB/PKCS1Padding";

    /**
     * RSA密钥长度
     */
    private static final int KEYSIZE = 1024;


    /**
     * 公钥
     */
    private static final String PUBLIC_KEY_STRING = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCTEtSLMNvXhxwk8nnSS3/pOb0t4dEpqiT5mwFKucXoLFMhRqHsGGOr14KeUzSqeYgcEuq6i0RqOHhRcnjko0ZdirseO3dF00cwR5+u4s6TCGoygpXp7YADv2YwZHw1dPKCva2TYtGWiQj7VVMqdKMuEbEB9oD4ht/MkJ+W0qF8wQIDAQAB";


    /**
     * 公钥
     */
    private static final String PUBLIC_KEY = "RSAPublicKey";

    /**
     * 私钥
     */
    private static final String PRIVATE_KEY = "RSAPrivateKey";

    /**
     * 公钥
     */
    private static RSAPublicKey publicKey;

    /**
     * 初始化密钥对
     *
     * @return Map 密钥对Map
     * @throws Exception 密钥对生成失败
     */
    public static Map<String, Object> initKey() throws Exception {
        // 实例化密钥生成器
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KEY_ALGORITHM_RSA);
        // 初始化密钥生成器
        keyPairGenerator.initialize(KEYSIZE);
        // 生成密钥对
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        // 甲方公钥
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        // 甲方私钥
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

        // Sized for the two entries, keyed by the PUBLIC_KEY and PRIVATE_KEY names that
        // getPublicKey and getPrivateKey look up.
        Map<String, Object> keyMap = new HashMap<>(2);

        keyMap.put(PUBLIC_KEY, publicKey);
        keyMap.put(PRIVATE_KEY, privateKey);
        return keyMap;
    }


    /**
     * 取得公钥
     *
     * @param keyMap 密钥对Map
     * @return String 公钥
     * @throws Exception 获取密钥失败
     */
    public static String getPublicKey(Map<String, Object> keyMap) throws Exception {
        // A map without this entry, such as one not built by initKey, makes key null and
        // getEncoded throw a NullPointerException.
        Key key = (Key) keyMap.get(PUBLIC_KEY);

        return encryptBASE64(key.getEncoded());
    }

    /**
     * 取得私钥
     *
     * @param keyMap 密钥对Map
     * @return String 私钥
     * @throws Exception 获取密钥失败
     */
    public static String getPrivateKey(Map<String, Object> keyMap) throws Exception {
        // As in getPublicKey, a map missing the private key entry throws a NullPointerException on
        // getEncoded.
        Key key = (Key) keyMap.get(PRIVATE_KEY);

        return encryptBASE64(key.getEncoded());
    }


    /**
     * RSA加密
     */
    public static String encodeRSA(byte[] text) {
        Cipher cipher;
        try {
            // The key is restored from the constant only once, on the first call, and later calls
            // reuse the cached field.
            if (publicKey == null) {
                publicKey = restorePublicKey(PUBLIC_KEY_STRING);
            }

            // A new Cipher is made on each call, so calls share no cipher state.
            cipher = Cipher.getInstance(CIPHER_ALGORITHM_RSA);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // The whole input goes through one doFinal, and PKCS#1 padding allows at most the
            // modulus size minus 11 bytes: 117 bytes for a 1024-bit key like the ones initKey
            // makes. Longer input throws, and the method returns null.
            return com.alibaba.sdk.android.ams.common.util.Base64Util.encode(cipher.doFinal(text));//此处为直接加密，不分块

        } catch (Exception e) {
            // Every failure, whether a bad key, oversized input or missing algorithm, is printed
            // and turned into a null result, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }

    public static String encodeRSA(String text) {
        // Encodes the text with the platform default charset, the same default that decodeRSA's
        // new String uses on the way back.
        return encodeRSA(text.getBytes());
    }


    /**
     * Decode RSA string.明文和密文中的Base64一定要规定好模式,否则会不断乱码
     */
    public static String decodeRSA(String privateKey, String cryptograph) {
        String temp = "";
        try {
            // The ciphertext must be Base64 in the form that Base64Util.encode produces in
            // encodeRSA.
            byte[] en_byte = com.alibaba.sdk.android.ams.common.util.Base64Util.decode(cryptograph);
            RSAPrivateKey rsaPrivateKey = restorePrivateKey(privateKey);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_RSA);
            cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey);
            // Removes the PKCS#1 padding. A wrong key or damaged ciphertext makes this throw, and
            // the method returns null rather than the empty temp.
            byte[] deBytes = cipher.doFinal(en_byte);
            String s = new String(deBytes);

            temp = s;
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 通过BASE64编码的公钥字符串将公钥还原，适用于RSA算法
     *
     * @param bytes BASE64编码的公钥
     * @return 公钥
     * @throws Exception 还原失败
     */
    private static RSAPublicKey restorePublicKey(String bytes) throws Exception {

        // The string must be Base64 of an X.509 SubjectPublicKeyInfo, the form getPublicKey
        // produces; any other content makes generatePublic throw.
        byte[] keyBytes = decryptBASE64(bytes);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM_RSA);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        return (RSAPublicKey) publicKey;
    }

    /**
     * 通过BASE64编码的私钥字符串将私钥还原，适用于RSA算法
     *
     * @param key BASE64编码的私钥
     * @return 私钥
     * @throws Exception 还原失败
     */
    public static RSAPrivateKey restorePrivateKey(String key) throws Exception {
        // Expects Base64 of a PKCS#8 key, the form getPrivateKey produces; any other encoding
        // makes generatePrivate throw.
        byte[] keyBytes = decryptBASE64(key);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM_RSA);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        return (RSAPrivateKey) privateKey;
    }

    /**
     * <p>
     * BASE64字符串解码为二进制数据
     * </p>
     */
    private static byte[] decryptBASE64(String key) {
        // Both Base64 helpers use the imported Base64Util, so keys and ciphertext round-trip only
        // through that codec.
        return com.alibaba.sdk.android.ams.common.util.Base64Util.decode(key);
    }

    /**
     * <p>
     * 二进制数据编码为BASE64字符串
     * </p>
     */
    private static String encryptBASE64(byte[] key) {
        return com.alibaba.sdk.android.ams.common.util.Base64Util.encode(key);
    }

}
