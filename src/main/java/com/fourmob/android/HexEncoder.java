/*
 * Maps bytes to hex text, one lower-case digit pair per byte, high nibble first.
 */
package com.fourmob.android;

/**
 * Lower-case hexadecimal form of bytes, two digits per byte: {0x0f, 0xa0} gives "0fa0".
 */
public class HexEncoder {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static String encode(byte[] bytes) {
		char[] hex = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask drops the sign bits that >> copies in, so byte 0xa0 gives index 10, not -6.
			hex[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
			hex[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
		}
		return new String(hex);
	}
}
