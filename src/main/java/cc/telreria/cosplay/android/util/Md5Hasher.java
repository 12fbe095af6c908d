/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters, or
 * null when hashing fails.
 */
package cc.telreria.cosplay.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
  private static MessageDigest digest = null;


  public static String md5(String str) {

    String res = null;

    // Any exception or error, a null argument included, leaves res null, so callers must handle a
    // null result.
    try {
      try {
        MessageDigest m = MessageDigest.getInstance("MD5");
        byte[] data = str.getBytes("utf-8");

        byte[] bytes = m.digest(data);
        StringBuffer sb = new StringBuffer();
        // toHexString drops leading zeros, so a single-digit byte gets a '0' prefix: byte 0x0a
        // becomes "0a", keeping two characters per byte.
        for (int i = 0; i < bytes.length; i++) {
          if (Integer.toHexString(0xFF & bytes[i]).length() == 1)
            sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
          else sb.append(Integer.toHexString(0xFF & bytes[i]));
        }
        res = sb.toString();
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
    } catch (Throwable e) {


    }
    return res;

  }

}
