/*
 * Turns a hex string into bytes and decrypts them with AES/CBC/PKCS5Padding, using a key and an IV
 * that are both derived through Rc4Cipher.crypt. The plaintext bytes become a String in the
 * platform default charset. Any failure along the way, such as bad hex, a wrong block length or
 * bad padding, makes decryptHex return null.
 */
package app.util2;

import android.util.Base64;

import app.util.Rc4Cipher;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static String decryptHex(String hexString) {
        try {
            // 生成解密密钥
            byte[] keyData = new byte[16];
            
            byte[] decryptedKey = Rc4Cipher.crypt(keyData);
            
            // 解密数据
            byte[] encryptedData = new byte[hexString.length() / 2];
            // Each byte comes from two hex digits. An odd-length input loses its final digit, and
            // a non-hex pair throws, so the method returns null.
            for (int i = 0; i < encryptedData.length; i++) {
                int startIndex = i * 2;
                int byteValue = Integer.valueOf(hexString.substring(startIndex, startIndex + 2), 16);
                encryptedData[i] = (byte) byteValue;
            }
            
            // 执行AES解密
            byte[] decryptedData = aesDecrypt(decryptedKey, encryptedData);
            return new String(decryptedData);
        } catch (Exception e) {
            return null;
        }
    }
    
    private static byte[] aesDecrypt(byte[] key, byte[] data) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        
        // 解密初始化向量
        byte[] iv;
        try {
            // Flag 2 is Base64.NO_WRAP.
            iv = Rc4Cipher.crypt(Base64.decode("IUQSvE6r1TfFPdPEjfklLw==".getBytes("UTF-8"), 2));
        } catch (Exception e) {
            iv = new byte[16]; // 默认IV
        }
        
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        
        return cipher.doFinal(data);
    }
}
