/*
 * Stand-in for IPOS's signing utility: MD5SignData is a plain MD5 signature, the lower-case hex
 * MD5 of the data followed by the merchant's key (UTF-8).
 */
package com.hisun.b2c.api.util;

import java.security.MessageDigest;

public class SignUtils {

	public static String MD5SignData(String data, String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((data + key).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
