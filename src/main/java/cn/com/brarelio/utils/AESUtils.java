/*
 * Encrypts a string with AES in CBC mode and returns the ciphertext as Base64, using one shared
 * instance that holds a fixed key and IV. The plaintext bytes are zero-padded by hand to a
 * multiple of 16, because the cipher is requested with NoPadding.
 */
package cn.com.brarelio.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @explain AES/CBC 加密，明文以 0 补齐到块长度
 */
public class AESUtils {
    private String sKey;
    private String ivParameter;
    private static AESUtils instance;

    private AESUtils(String sKey) {
        ivParameter = "1234567887654321";
        this.sKey = sKey;
    }

    public static AESUtils getInstance() {
        if (instance == null) {
            instance = new AESUtils("1234567887654321");
        }
        return instance;
    }

    public String encrypt(String sSrc) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        int blockSize = 16;
        // getBytes() uses the platform default charset, so the padded length depends on the
        // encoded byte count rather than the character count.
        int length = sSrc.getBytes().length;

        // Rounds up to the next multiple of 16; for example, a 20-byte input grows to 32, and an
        // empty input stays at 0.
        while(length % blockSize != 0) {
            ++length;
        }

        byte[] plaintext = new byte[length];

        for(int i = 0; i < length; ++i) {
            if (i < sSrc.getBytes().length) {
                plaintext[i] = sSrc.getBytes()[i];
            } else {
                plaintext[i] = 0;
            }
        }
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        // NoPadding requires the input length to be a multiple of 16, which the loop above
        // guarantees.
        byte[] encrypted = cipher.doFinal(plaintext);
        return Base64Encoder.encode(encrypted);
    }
}
