/*
 * Helpers for empty-string checks, big-endian int packing and byte-array slicing and joining.
 */
package com.norrira.util;

/**
 * 字符串与字节数组工具
 */
public class Util {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Big-endian 4-byte form of value, read back by byteToInt.
	 */
	public static byte[] intToBytes(int value) {
		// 258 becomes {0, 0, 1, 2}; the unsigned shifts keep negative values exact.
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public static int byteToInt(byte[] bytes) {
		// Only the first four bytes are read, so the array needs at least four. The masks stop a
		// byte such as -1 from sign-extending over the higher bytes.
		return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
	}

	public static byte[] subBytes(byte[] src, int start, int length) {
		byte[] result = new byte[length];
		// start plus length beyond src throws IndexOutOfBoundsException.
		System.arraycopy(src, start, result, 0, length);
		return result;
	}

	public static byte[] mergeBytes(byte[] a, byte[] b) {
		byte[] result = new byte[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}
}
