/*
 * Models the final verification response as an ASN.1 SEQUENCE holding a single integer result,
 * readable from either a sequence or a bare integer.
 */
package com.norrira.asn1.signMessage;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

public class VerifySignedMessageFinalResp extends ASN1Object {

	private ASN1Integer respValue;

	/**
	 * A bare ASN1Integer and a sequence starting with that integer give equal results, but
	 * toASN1Primitive always writes the sequence form.
	 */
	public static VerifySignedMessageFinalResp getInstance(Object obj) {

		if (obj instanceof VerifySignedMessageFinalResp) {
			return (VerifySignedMessageFinalResp) obj;
		} else if(obj instanceof ASN1Integer) {
			return new VerifySignedMessageFinalResp((ASN1Integer) obj);
		}else if (obj != null) {
			return new VerifySignedMessageFinalResp(ASN1Sequence.getInstance(obj));
		}

		return null;
	}

	public VerifySignedMessageFinalResp(ASN1Integer _respValue) {

		respValue = _respValue;
	}

	@SuppressWarnings("rawtypes")
	public VerifySignedMessageFinalResp(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();

		// Only the first element is read; any further elements are ignored.
		respValue=(ASN1Integer)e.nextElement();
	}

	public ASN1Integer getRespValue() {
		return respValue;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();

		v.add(respValue);

		return new DERSequence(v);
	}



}
