package com.evrerel.ercs.mail.decoder;

import java.io.UnsupportedEncodingException;

import javax.mail.Message;
import javax.mail.internet.MimeUtility;

/**
 * Turns a raw Subject header into text: folded lines are joined (RFC 5322 unfolding) and the
 * RFC 2047 encoded words are decoded, e.g. "=?UTF-8?B?5L2g5aW9?=" gives "你好".
 */
public class SubjectDecoder {

	/**
	 * The encoded words carry their own charsets, so the message is not read. A word in a charset
	 * that Java lacks leaves the unfolded text as it is.
	 */
	public static String unfoldAndDecode(String subject, Message message) {
		if (subject == null) {
			return null;
		}
		String unfolded = MimeUtility.unfold(subject);
		try {
			return MimeUtility.decodeText(unfolded);
		} catch (UnsupportedEncodingException e) {
			return unfolded;
		}
	}
}
