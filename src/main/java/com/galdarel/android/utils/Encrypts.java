/*
 * Symmetric encryption helpers built on javax.crypto. The enum name serves both as the Cipher
 * transformation and as the key algorithm, so the provider's defaults decide mode and padding. The
 * string methods encode text and key as UTF-8 and pass the byte results through Base64Utils. The
 * byte methods return null on any failure instead of throwing.
 */
package com.galdarel.android.utils;

import java.io.UnsupportedEncodingException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encrypts {

	
	private static final String charsetName = "UTF-8";
	/**
	 * Used whenever a caller passes a null key, as CacheManager always does.
	 */
	private static final String defaultKey = "REPLACE_WITH_24_BYTE_KEY";
	
	
	
	public static byte[] encryptBytes(byte[] sourceBytes, byte[] key,
			EncryptType type) {
		byte[] value = null;
		String transformat = type.name();
		try {
			Cipher cipher = Cipher.getInstance(transformat);
			// The key bytes must have a length the algorithm accepts, such as 24 for DESede;
			// otherwise init throws and the method returns null.
			Key secretKey = new SecretKeySpec(key, transformat);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			value = cipher.doFinal(sourceBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static byte[] decryptBytes(byte[] sourceBytes, byte[] key,
			EncryptType type) {
		byte[] value = null;
		String transformat = type.name();
		try {
			Cipher cipher = Cipher.getInstance(transformat);
			Key secretKey = new SecretKeySpec(key,transformat);
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			value = cipher.doFinal(sourceBytes);
		} catch (Exception e) {
		}
		return value;
	}

	public static String encryptString(String source, String key,
			EncryptType type) throws UnsupportedEncodingException {
		if (null != source && null != type) {
			key = (null == key ? defaultKey : key);
			return Base64Utils.encode(encryptBytes(source.getBytes(charsetName),
					key.getBytes(charsetName), type));
		}
		return null;
	}

	public static String decryptString(String source, String key,
			EncryptType type) throws UnsupportedEncodingException {
		if (null != source && null != type) {
			key = (null == key ? defaultKey : key);
			byte[] bytes = decryptBytes(
					Base64Utils.decode(source),
					key.getBytes(charsetName), type);
			// A failed decryption gives null bytes, which this line turns into a null string.
			return bytes == null ? null : new String(bytes);
		}
		return null;
	}

	public enum EncryptType {
		DES, DESede, AES;
	}
}
