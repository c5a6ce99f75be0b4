/*
 * Holds the answer to that request, one result integer in a one-element DER SEQUENCE, and converts
 * it in both directions.
 */
package com.norrira.protocol.publish.asn1;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/**
 * 证书状态入库应答
 */
public class PkixIssueResponse extends ASN1Object {
	/*
	 * PkixIssueResponse ::= SEQUENCE {
	 *		respValue	INTEGER		-- 0 入库成功
	 * }
	 */
	private ASN1Integer respValue;

	public static PkixIssueResponse getInstance(Object o) {
		if (o instanceof PkixIssueResponse) {
			return (PkixIssueResponse) o;
		} else if (o != null) {
			return new PkixIssueResponse(ASN1Sequence.getInstance(o));
		}
		return null;
	}

	public PkixIssueResponse(ASN1Integer _respValue) {
		respValue = _respValue;
	}

	public PkixIssueResponse(ASN1Sequence seq) {
		// Only the first element is read, so extra elements are ignored and an empty sequence
		// fails here.
		respValue = ASN1Integer.getInstance(seq.getObjectAt(0));
	}

	public ASN1Integer getRespValue() {
		return respValue;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		// Uses the single-element DERSequence constructor, which gives the one-field layout the
		// parsing constructor expects.
		return new DERSequence(respValue);
	}
}
