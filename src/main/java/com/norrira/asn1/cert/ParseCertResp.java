/*
 * Carries a response integer and optional octet-string info, encoded as a DER SEQUENCE whose
 * second element, if present, is explicitly tagged [0]. Decoding accepts either that sequence or,
 * through getInstance, a bare ASN1Integer, which yields null info.
 */
package com.norrira.asn1.cert;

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

public class ParseCertResp extends ASN1Object {
	private ASN1Integer respValue;
	private ASN1OctetString info;
	
	public static ParseCertResp getInstance(Object o) {
		if (o instanceof ParseCertResp) {
			return (ParseCertResp)o;
		} else if (o instanceof ASN1Integer) {
			return new ParseCertResp((ASN1Integer)o, null);
		} else if (o != null) {
			return new ParseCertResp(ASN1Sequence.getInstance(o));
		}
		
		return null;
	}
	
	public ParseCertResp(ASN1Integer _respValue, ASN1OctetString _info) {
		respValue = _respValue;
		info = _info;
	}
	
	public ParseCertResp(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();
		respValue = (ASN1Integer)e.nextElement();
		
		// Elements after respValue are scanned rather than read by position: untagged ones are
		// skipped, a [0] tag fills info, and any other tag number throws IllegalArgumentException.
		while(e.hasMoreElements()) {
			ASN1Primitive o = (ASN1Primitive)e.nextElement();
			if (o instanceof ASN1TaggedObject) {
				ASN1TaggedObject obj = (ASN1TaggedObject)o;
				switch (obj.getTagNo()) {
				case 0:
					// The explicit flag must stay true to match the DERTaggedObject(true, 0, info)
					// written by toASN1Primitive.
					info = ASN1OctetString.getInstance(obj, true);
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
	
	public ASN1OctetString getInfo() {
		return info;
	}
	
	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(respValue);
		// Null info is omitted, which is what makes it optional in the encoding.
		if (info != null)
			v.add(new DERTaggedObject(true, 0, info));
		
		return new DERSequence(v);
	}
}
