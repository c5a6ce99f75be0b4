/*
 * Holds one certificate's entry in that request (serial number, status integer and an optional
 * revocation reason) and converts it to and from a DER SEQUENCE. Parsing and encoding agree on the
 * layout: two integers, then the reason inside explicit tag [0] only when there is one. For
 * example, a revoked certificate with a reason encodes three elements, and a good one with a null
 * reason encodes two.
 */
package com.norrira.protocol.publish.asn1;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.CRLReason;

/**
 * 单张证书的状态
 */
public class PkixIssueItem extends ASN1Object {
	/*
	 * PkixIssueItem ::= SEQUENCE {
	 *		serialNumber		INTEGER,		-- 证书序列号
	 *		status				INTEGER,		-- 0 正常，1 吊销
	 *		revocationReason	[0] CRLReason OPTIONAL	-- 吊销原因
	 * }
	 */
	public static final int GOOD = 0;
	public static final int REVOKED = 1;

	private ASN1Integer serialNumber;
	private ASN1Integer status;
	private CRLReason revocationReason;

	public static PkixIssueItem getInstance(Object o) {
		if (o instanceof PkixIssueItem) {
			return (PkixIssueItem) o;
		} else if (o != null) {
			return new PkixIssueItem(ASN1Sequence.getInstance(o));
		}
		return null;
	}

	public PkixIssueItem(ASN1Integer _serialNumber, ASN1Integer _status, CRLReason _revocationReason) {
		serialNumber = _serialNumber;
		status = _status;
		revocationReason = _revocationReason;
	}

	public PkixIssueItem(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();
		serialNumber = ASN1Integer.getInstance(e.nextElement());
		status = ASN1Integer.getInstance(e.nextElement());
		if (e.hasMoreElements()) {
			// The tagged object is unwrapped with getObject and its content parsed as a CRLReason.
			// A third element that is not a tagged object fails in ASN1TaggedObject.getInstance.
			revocationReason = CRLReason.getInstance(ASN1TaggedObject.getInstance(e.nextElement()).getObject());
		}
	}

	public ASN1Integer getSerialNumber() {
		return serialNumber;
	}

	public ASN1Integer getStatus() {
		return status;
	}

	public CRLReason getRevocationReason() {
		return revocationReason;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(serialNumber);
		v.add(status);
		if (revocationReason != null) {
			// true makes the tag explicit, which is the form the parsing constructor unwraps. With
			// no reason, the sequence ends after the status.
			v.add(new DERTaggedObject(true, 0, revocationReason));
		}
		return new DERSequence(v);
	}
}
