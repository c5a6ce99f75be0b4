/*
 * Computes the SM3 digest of a whole byte array in one pass; null input throws
 * NullPointerException.
 */
package com.norrira.util;

/**
 * SM3 杂凑
 */
public class SM3Digest {

	public byte[] sm3Digest(byte[] data) {
		org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();
		digest.update(data, 0, data.length);
		// Sizing from getDigestSize yields the 32-byte SM3 output.
		byte[] result = new byte[digest.getDigestSize()];
		digest.doFinal(result, 0);
		return result;
	}
}
