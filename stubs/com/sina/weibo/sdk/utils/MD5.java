// Stand-in for the Sina Weibo SDK's MD5 helper (lower-case hex MD5 digest of a string's UTF-8 bytes).
package com.sina.weibo.sdk.utils;

import java.security.MessageDigest;

public class MD5 {

	public static String hexdigest(String string) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
