/*
 * A hex MD5 helper, used for login signatures.
 */
package com.ixtador.utils;

import java.security.MessageDigest;

public class MD5Util {
	/**
	 * Lower-case 32-character hex MD5 of the UTF-8 bytes; "" if hashing fails.
	 */
	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// & 0xff turns the signed byte into 0..255, so -1 prints as "ff". The 16 digest
				// bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// A null str also ends up here, because its NullPointerException is caught.
			return "";
		}
	}
}
