/*
 * Holds a certificate together with an ocsp boolean, encoded as a DER SEQUENCE of the certificate
 * followed by the boolean, with no tags.
 */
package com.norrira.asn1.cert;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.Certificate;

public class ValidateCertReq extends ASN1Object {
	private Certificate cert;
	/**
	 * The false default survives only through the one-argument constructor; the other two
	 * constructors overwrite it.
	 */
	private ASN1Boolean ocsp = ASN1Boolean.getInstance(false);
	
	public static ValidateCertReq getInstance(Object o) {
		if (o instanceof ValidateCertReq) {
			return (ValidateCertReq)o;
		} else if (o != null) {
			return new ValidateCertReq(ASN1Sequence.getInstance(o));
		}
		
		return null;
	}
	
	public ValidateCertReq(Certificate _cert, ASN1Boolean _ocsp) {
		cert = _cert;
		ocsp = _ocsp;
	}
	
	public ValidateCertReq(Certificate _cert) {
		cert = _cert;
	}
	
	public ValidateCertReq(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();
		cert = Certificate.getInstance(e.nextElement());
		// Decoding needs both elements, because the boolean is read by position and cast, with no
		// fallback to the default.
		ocsp = (ASN1Boolean)e.nextElement();
	}
	
	public Certificate getCert() {
		return cert;
	}
	
	public ASN1Boolean getOcsp() {
		return ocsp;
	}
	
	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(cert);
		v.add(ocsp);
		
		return new DERSequence(v);
	}
}
