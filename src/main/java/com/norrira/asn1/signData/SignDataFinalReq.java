/*
 * Bundles five values, signMethod, keyIndex, keyValue, hashValueLen and hashValue, into a DER
 * SEQUENCE with no tags and no optional members. The sequence constructor and toASN1Primitive both
 * use this fixed order, so any change to the field order must be made in both places. getInstance
 * returns an existing instance, converts any other non-null input to a sequence, and returns null
 * for null.
 */
package com.norrira.asn1.signData;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

public class SignDataFinalReq extends ASN1Object {
	private ASN1Integer signMethod;
	private ASN1Integer keyIndex;
	private ASN1OctetString keyValue;
	/**
	 * Carried as a separate integer; nothing here compares it with the byte length of hashValue.
	 */
	private ASN1Integer hashValueLen;
	private ASN1OctetString hashValue;
	
	public static SignDataFinalReq getInstance(Object o) {
		if (o instanceof SignDataFinalReq) {
			return (SignDataFinalReq)o;
		} else if (o != null) {
			return new SignDataFinalReq(ASN1Sequence.getInstance(o));
		}
		
		return null;
	}
	
	public SignDataFinalReq(ASN1Integer _signMethod, ASN1Integer _keyIndex, ASN1OctetString _keyValue,
			ASN1Integer _hashValueLen, ASN1OctetString _hashValue) {
		signMethod = _signMethod;
		keyIndex = _keyIndex;
		keyValue = _keyValue;
		hashValueLen = _hashValueLen;
		hashValue = _hashValue;
	}
	
	public SignDataFinalReq(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();
		// Each cast assumes the element type at that position, and a mismatch throws
		// ClassCastException.
		signMethod = (ASN1Integer)e.nextElement();
		keyIndex = (ASN1Integer)e.nextElement();
		keyValue = (ASN1OctetString)e.nextElement();
		hashValueLen = (ASN1Integer)e.nextElement();
		hashValue = (ASN1OctetString)e.nextElement();
	}
	
	public ASN1Integer getSignMethod() {
		return signMethod;
	}
	
	public ASN1Integer getKeyIndex() {
		return keyIndex;
	}
	
	public ASN1OctetString getKeyValue() {
		return keyValue;
	}
	
	public ASN1Integer getHashValueLen() {
		return hashValueLen;
	}
	
	public ASN1OctetString getHashValue() {
		return hashValue;
	}
	
	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(signMethod);
		v.add(keyIndex);
		v.add(keyValue);
		v.add(hashValueLen);
		v.add(hashValue);
		
		return new DERSequence(v);
	}
}
