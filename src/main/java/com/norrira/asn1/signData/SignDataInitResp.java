/*
 * Holds a response integer and an optional hashValue octet string, written as a DER SEQUENCE where
 * the hash, if set, follows under an explicit [0] tag. getInstance maps a bare ASN1Integer to a
 * response with null hashValue.
 */
package com.norrira.asn1.signData;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

public class SignDataInitResp extends ASN1Object {
	private ASN1Integer respValue;
	private ASN1OctetString hashValue;
	
	public static SignDataInitResp getInstance(Object o) {
		if (o instanceof SignDataInitResp) {
			return (SignDataInitResp)o;
		} else if (o instanceof ASN1Integer) {
			return new SignDataInitResp((ASN1Integer)o, null);
		} else if (o != null) {
			return new SignDataInitResp(ASN1Sequence.getInstance(o));
		}
		
		return null;
	}
	
	public SignDataInitResp(ASN1Integer _respValue, ASN1OctetString _hashValue) {
		respValue = _respValue;
		hashValue = _hashValue;
	}
	
	public SignDataInitResp(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();
		respValue = (ASN1Integer)e.nextElement();
		
		// Scans everything after respValue: a [0] tag fills hashValue, untagged elements are
		// ignored, and other tag numbers throw IllegalArgumentException.
		while(e.hasMoreElements()) {
			ASN1Primitive o = (ASN1Primitive)e.nextElement();
			if (o instanceof ASN1TaggedObject) {
				ASN1TaggedObject obj = (ASN1TaggedObject)o;
				switch (obj.getTagNo()) {
				case 0:
					// Explicit decoding matches the DERTaggedObject(true, 0, hashValue) built in
					// toASN1Primitive; changing one side alone would break round trips.
					hashValue = ASN1OctetString.getInstance(obj, true);
					break;
				default:
					throw new IllegalArgumentException("unknown tag value " + obj.getTagNo());
				}
			}
		}
	}
	
	public ASN1Integer getRespValue() {
		return respValue;
	}
	
	public ASN1OctetString getHashValue() {
		return hashValue;
	}
	
	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(respValue);
		// With hashValue null the result is just SEQUENCE { INTEGER }.
		if (hashValue != null)
			v.add(new DERTaggedObject(true, 0, hashValue));
		
		return new DERSequence(v);
	}
}
