package com.norrira.util;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Sequence;

/**
 * ASN.1 编解码工具
 */
public class AsnUtil {

	/**
	 * DER encoding of an ASN.1 object; an object that cannot be encoded throws IllegalArgumentException.
	 */
	public static byte[] asn1ToByte(ASN1Encodable asn1) {
		try {
			return asn1.toASN1Primitive().getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new IllegalArgumentException("unable to encode " + asn1, e);
		}
	}

	/**
	 * Parses bytes holding one SEQUENCE; bytes that hold anything else throw IllegalArgumentException.
	 */
	public static ASN1Sequence byteToASN1Sequence(byte[] data) {
		return ASN1Sequence.getInstance(data);
	}
}
