/*
 * Text goes from UTF-8 through DES to one-line Base64 and back. Each call builds its own Cipher in
 * cipher, and errors are logged and give null.
 */
package com.example.maildemo.util;

import android.util.Base64;

import com.evrerel.ercs.mail.MyLogger;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES for the mail passwords kept in the mail_account table: encrypt gives Base64 text, decrypt
 * turns it back. Null stays null; text that does not decrypt gives null.
 */
public class DESEncrypt {

	private static final String KEY = "yiqimail";
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	public static String encrypt(String plain) {
		if (plain == null) {
			return null;
		}
		try {
			// PKCS5 padding rounds the UTF-8 length up to the next multiple of 8, e.g. 5 bytes
			// give 8 and 8 bytes give 16, which Base64 then shows as 12 or 24 characters.
			byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			MyLogger.getLogger(DESEncrypt.class.getName()).e("encrypt", e);
			return null;
		}
	}

	public static String decrypt(String encrypted) {
		if (encrypted == null) {
			return null;
		}
		try {
			byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
			return new String(data, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			MyLogger.getLogger(DESEncrypt.class.getName()).e("decrypt", e);
			return null;
		}
	}

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		// DESKeySpec reads the first 8 bytes of the key and needs at least that many.
		DESKeySpec spec = new DESKeySpec(KEY.getBytes(StandardCharsets.US_ASCII));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		return cipher;
	}
}
