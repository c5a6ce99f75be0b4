/*
 * Wraps a single octet string as an ASN.1 object that encodes to a one-element DER SEQUENCE and
 * can be rebuilt from one. getInstance returns an existing instance as is and wraps a bare octet
 * string directly. It converts any other non-null input through ASN1Sequence.getInstance and
 * returns null for null.
 */
package com.norrira.asn1.cert;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

public class ExportCertReq extends ASN1Object {
	private ASN1OctetString identification;
	
	public static ExportCertReq getInstance(Object o) {
		if (o instanceof ExportCertReq) {
			return (ExportCertReq)o;
		} else if (o instanceof ASN1OctetString) {
			return new ExportCertReq((ASN1OctetString)o);
		} else if (o != null) {
			return new ExportCertReq(ASN1Sequence.getInstance(o));
		}
		
		return null;
	}
	
	public ExportCertReq(ASN1OctetString _identification) {
		identification = _identification;
	}
	
	public ExportCertReq(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();
		// Only the first element is read; it must be an octet string or the cast throws
		// ClassCastException.
		identification = (ASN1OctetString)e.nextElement();
	}
	
	public ASN1OctetString getIdentification() {
		return identification;
	}
	
	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(identification);
		return new DERSequence(v);
	}
}
