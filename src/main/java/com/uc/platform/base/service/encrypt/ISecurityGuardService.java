/*
 * Encrypts, decrypts and signs data through the SecurityGuardManager components, tagging each
 * result with a secure number stored as a two-byte big-endian short. encrypt puts those two bytes
 * before the ciphertext, and decrypt reads them back to pass to the decrypt call. sign puts the
 * hex form of the same two bytes before the signature. Subclasses supply the default number
 * through getSecureNo, which the one-argument encrypt and sign use. Each call looks up the manager
 * and its component again and throws SecException with code 101 when either is null.
 */
package com.uc.platform.base.service.encrypt;

import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.base.service.IService;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;

public abstract class ISecurityGuardService implements IService {
  /**
   * Error code put on every SecException thrown here when SecurityGuardManager or one of its
   * components comes back null.
   */
  private static final int SEC_ERROR_INIT_CONTEXT_ISNULL = 101;

  /**
   * Each byte is masked to 0..255 and given a leading "0" below 0x10, so every byte yields exactly
   * two hex digits: {0x00, 0x65} gives "0065". Null or empty input returns null; sign always
   * passes two bytes, so its prefix is never null.
   */
  private static String byteToHexString(byte[] bytes) {
    if (bytes != null && bytes.length > 0) {
      StringBuilder hex = new StringBuilder(bytes.length * 2);
      for (int i = 0; i < bytes.length; i++) {
        if ((bytes[i] & 0x0ff) < 0x10) {
          hex.append("0");
        }
        hex.append(Long.toString(bytes[i] & 0x0ff, 16));
      }
      return hex.toString().toLowerCase(Locale.ENGLISH);
    }
    return null;
  }

  /**
   * Reads the first two bytes as a big-endian short, which is ByteBuffer's default order: {0x00,
   * 0x65} gives 101 and {0xff, 0xff} gives -1. Fewer than two bytes throws
   * BufferUnderflowException.
   */
  private short fromByteArray(byte[] bytes) {
    return ByteBuffer.wrap(bytes).getShort();
  }

  /**
   * Big-endian inverse of fromByteArray, always two bytes long: 101 becomes {0x00, 0x65} and -1
   * becomes {0xff, 0xff}.
   */
  private static byte[] toByteArray(short value) {
    return ByteBuffer.allocate(2).putShort(value).array();
  }

  /**
   * Default secure number for the one-argument encrypt and sign. It must parse with Short.valueOf
   * (-32768..32767), or those calls throw NumberFormatException.
   */
  protected abstract String getSecureNo();

  /**
   * Reverses the layout that encrypt builds: two bytes of secure number, then ciphertext. Input
   * shorter than two bytes makes the first arraycopy throw IndexOutOfBoundsException, and null
   * input throws NullPointerException.
   */
  public byte[] decrypt(byte[] paramAry) throws SecException {
    SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(PlatformInnerAPI.getApplication());
    if (securityGuardManager == null) {
      throw new SecException("SecurityGuardManager is null", SEC_ERROR_INIT_CONTEXT_ISNULL);
    }
    final IStaticDataEncryptComponent staticDataEncryptComponent = securityGuardManager.getStaticDataEncryptComp();
    if (staticDataEncryptComponent == null) {
      throw new SecException("StaticDataEncryptComponent is null", SEC_ERROR_INIT_CONTEXT_ISNULL);
    }
    //安全插件使用一个short表示加密序号，占用两个字节，需要从前两个字节中拿到这个加密序号，做解密使用
    byte[] secureNoByte = new byte[2];
    System.arraycopy(paramAry, 0, secureNoByte, 0, 2);
    // The number is passed on as its decimal string, so the prefix {0x00, 0x65} becomes "101".
    String secureNo = String.valueOf(fromByteArray(secureNoByte));
    PlatformLog.d("ISecurityGuardService", "decrypt secureNo: " + secureNo);
    // The ciphertext is everything after the two-byte prefix, so an input of exactly two bytes
    // leaves an empty array.
    byte[] dataBytes = new byte[paramAry.length - 2];
    System.arraycopy(paramAry, 2, dataBytes, 0, dataBytes.length);
    return staticDataEncryptComponent.staticBinarySafeDecryptNoB64(
        16, secureNo, dataBytes, "");
  }

  /**
   * The output layout is [high byte, low byte, ciphertext...]. For example, secureNo "101" with 30
   * cipher bytes gives 32 bytes starting 0x00 0x65. secureNo is parsed before encryption runs, so
   * a non-numeric value throws NumberFormatException and nothing is encrypted.
   */
  public byte[] encrypt(final String secureNo, byte[] paramAry) throws SecException {
    SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(PlatformInnerAPI.getApplication());
    if (securityGuardManager == null) {
      throw new SecException("SecurityGuardManager is null", SEC_ERROR_INIT_CONTEXT_ISNULL);
    }
    final IStaticDataEncryptComponent staticDataEncryptComponent =
        securityGuardManager.getStaticDataEncryptComp();
    if (staticDataEncryptComponent == null) {
      throw new SecException("StaticDataEncryptComponent is null", SEC_ERROR_INIT_CONTEXT_ISNULL);
    }
    //安全插件使用一个short表示加密序号，占用两个字节，在加密数据前先放加密序号
    byte[] secureNoByte = toByteArray(Short.valueOf(secureNo));
    byte[] data = staticDataEncryptComponent.staticBinarySafeEncryptNoB64(
        16, secureNo, paramAry, "");
    byte[] uploadBytes = new byte[secureNoByte.length + data.length];
    System.arraycopy(secureNoByte, 0, uploadBytes, 0, secureNoByte.length);
    System.arraycopy(data, 0, uploadBytes, secureNoByte.length, data.length);
    return uploadBytes;
  }

  /**
   * Uses the subclass's getSecureNo, so the output prefix always encodes that value.
   */
  public byte[] encrypt(final byte[] data) throws SecException {
    final String secureNo = getSecureNo();
    return encrypt(secureNo, data);
  }

  /**
   * Signs with the subclass's default number; the two-argument form builds the result.
   */
  public String sign(final String signSecNo) throws SecException {
    final String secureNo = getSecureNo();
    return sign(secureNo, signSecNo);
  }

  /**
   * Null or empty content returns null before SecurityGuardManager is touched. Otherwise secureNo
   * serves both as the context appKey and, as four hex digits, as the prefix of the result:
   * secureNo "101" with signature S gives "0065" followed by S.
   */
  public String sign(final String secureNo, final String signSecNo) throws SecException {
    if (TextUtils.isEmpty(signSecNo)) {
      return null;
    }
    SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(PlatformInnerAPI.getApplication());
    if (securityGuardManager == null) {
      throw new SecException("SecurityGuardManager is null", SEC_ERROR_INIT_CONTEXT_ISNULL);
    }
    final ISecureSignatureComponent secureSignatureComponent = securityGuardManager.getSecureSignatureComp();
    if (secureSignatureComponent == null) {
      throw new SecException("StaticDataEncryptComponent is null", SEC_ERROR_INIT_CONTEXT_ISNULL);
    }
    HashMap<String, String> paramMap = new HashMap<>();
    //INPUT参数的val是要签名的内容
    paramMap.put("INPUT", signSecNo);
    SecurityGuardParamContext context = new SecurityGuardParamContext();
    context.appKey = secureNo;
    context.paramMap = paramMap;
    context.requestType = 3;
    String sign = secureSignatureComponent.signRequest(context, "");
    //签名结果前拼接加密序号的十六进制表示
    return byteToHexString(toByteArray(Short.valueOf(secureNo))) + sign;
  }
}
