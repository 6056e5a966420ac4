package com.velrenex.jarvis.blzx.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of short texts (the saved password) with a key text: the 128-bit key is the
 * first 16 bytes of the key text's SHA-256; the result is the random IV followed by the cipher
 * text (AES/CBC/PKCS5Padding), as hex.
 */
public class AESEncryptor {

	public static String encrypt(String key, String text) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("UTF-8"));
		byte[] all = Arrays.copyOf(iv, iv.length + encrypted.length);
		System.arraycopy(encrypted, 0, all, iv.length, encrypted.length);
		StringBuilder hex = new StringBuilder();
		for (byte b : all) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public static String decrypt(String key, String encrypted) throws Exception {
		byte[] all = new byte[encrypted.length() / 2];
		for (int i = 0; i < all.length; i++) {
			all[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(all, 16));
		return new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		byte[] raw = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(raw, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
