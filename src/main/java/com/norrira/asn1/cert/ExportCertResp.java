/*
 * Pairs a response integer with an optional certificate and converts them to and from a DER
 * SEQUENCE. When present, the certificate follows the integer under an explicit [0] tag.
 * getInstance turns a bare ASN1Integer into a response with a null certificate, the same state the
 * sequence constructor produces from a one-element sequence.
 */
package com.norrira.asn1.cert;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.Certificate;

public class ExportCertResp extends ASN1Object {
	private ASN1Integer respValue;
	private Certificate cert;
	
	public static ExportCertResp getInstance(Object o) {
		if (o instanceof ExportCertResp) {
			return (ExportCertResp)o;
		} else if (o instanceof ASN1Integer) {
			return new ExportCertResp((ASN1Integer)o, null);
		} else if (o != null) {
			return new ExportCertResp(ASN1Sequence.getInstance(o));
		}
		
		return null;
	}
	
	public ExportCertResp(ASN1Integer _respValue, Certificate _cert) {
		respValue = _respValue;
		cert = _cert;
	}
	
	public ExportCertResp(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();
		respValue = (ASN1Integer)e.nextElement();
		
		// After the leading integer, each [0]-tagged element sets cert, and later ones overwrite
		// earlier ones; untagged elements are skipped and any other tag number throws
		// IllegalArgumentException.
		while(e.hasMoreElements()) {
			ASN1Primitive o = (ASN1Primitive)e.nextElement();
			if (o instanceof ASN1TaggedObject) {
				ASN1TaggedObject obj = (ASN1TaggedObject)o;
				switch (obj.getTagNo()) {
				case 0:
					// The true flag reads the tag as explicit, the same form toASN1Primitive
					// writes with DERTaggedObject(true, 0, cert).
					cert = Certificate.getInstance(obj, true);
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
	
	public Certificate getCert() {
		return cert;
	}
	
	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(respValue);
		// A null cert is left out, so the output is then SEQUENCE { INTEGER } alone.
		if (cert != null)
			v.add(new DERTaggedObject(true, 0, cert));
		
		return new DERSequence(v);
	}
}
