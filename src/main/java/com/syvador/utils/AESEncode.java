/*
 * encrypt and decrypt are exact inverses: encrypt writes a 16-byte IV ahead of the cipher text,
 * and decrypt reads it back from the same place. A new Cipher is made per call, so no cipher state
 * is shared between calls or threads.
 */
package com.syvador.utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC) for the values that the account screens keep on the device: a random IV leads the
 * cipher text, and both go out as Base64 text.
 */
public class AESEncode {
	private static final SecretKeySpec KEY = new SecretKeySpec(
			"syvador.account!".getBytes(), "AES");

	public String encrypt(String text) throws Exception {
		byte[] iv = new byte[16];
		// A fresh random IV per call, so the same text encrypts to a different string each time.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
		// Layout is IV then cipher text. For example, "abc" pads to one 16-byte block, so out is
		// 32 bytes and 44 Base64 characters.
		byte[] out = new byte[16 + encrypted.length];
		System.arraycopy(iv, 0, out, 0, 16);
		System.arraycopy(encrypted, 0, out, 16, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public String decrypt(String text) throws Exception {
		// Empty input returns empty without touching the cipher.
		if (text.isEmpty())
			return "";
		byte[] in = Base64.decode(text, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Input shorter than 16 bytes after decoding fails here; damaged text or a wrong key fails
		// in doFinal. Either way the exception goes to the caller.
		cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(in, 0, 16));
		return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
	}
}
