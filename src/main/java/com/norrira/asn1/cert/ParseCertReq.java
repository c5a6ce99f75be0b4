/*
 * Holds an info-type integer and a certificate and encodes them as an untagged two-element DER
 * SEQUENCE, integer first, which the sequence constructor reads back by position. getInstance has
 * no case for bare primitives, so any non-null input other than a ParseCertReq must be convertible
 * to a sequence.
 */
package com.norrira.asn1.cert;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.Certificate;

public class ParseCertReq extends ASN1Object {
	private ASN1Integer infoType;
	private Certificate cert;
	
	public static ParseCertReq getInstance(Object o) {
		if (o instanceof ParseCertReq) {
			return (ParseCertReq)o;
		} else if (o != null) {
			return new ParseCertReq(ASN1Sequence.getInstance(o));
		}
		
		return null;
	}
	
	public ParseCertReq(ASN1Integer _infoType, Certificate _cert) {
		infoType = _infoType;
		cert = _cert;
	}
	
	public ParseCertReq(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();
		infoType = (ASN1Integer)e.nextElement();
		// Both elements are required and read by position; anything after the second is ignored.
		cert = Certificate.getInstance(e.nextElement());
	}
	
	public ASN1Integer getInfoType() {
		return infoType;
	}
	
	public Certificate getCert() {
		return cert;
	}
	
	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(infoType);
		v.add(cert);
		
		return new DERSequence(v);
	}
}
