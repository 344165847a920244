// Stand-in for the game SDK's RSA helper: real RSA/ECB/PKCS1Padding encryption.
package com.silanggame.sdk.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSAUtils {
	public static String encrypt(String data, String publicKeyBase64, String charset) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyBase64)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(charset)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
