/*
 * Models an update-step response as an ASN.1 SEQUENCE of a required integer result and an optional
 * octet string under explicit context tag 0. Decoding goes through getInstance or the sequence
 * constructor, and toASN1Primitive writes the same layout back.
 */
package com.norrira.asn1.signMessage;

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

public class SignMessageUpdateResp extends ASN1Object {

	private ASN1Integer respValue;
	private ASN1OctetString hashValue;

	/**
	 * Accepts a bare ASN1Integer as a response with no hash value, alongside the usual sequence
	 * form; null gives null.
	 */
	public static SignMessageUpdateResp getInstance(Object obj) {

		if (obj instanceof SignMessageUpdateResp) {
			return (SignMessageUpdateResp) obj;
		} else if (obj instanceof ASN1Integer) {
			return new SignMessageUpdateResp((ASN1Integer) obj, null);
		} else if (obj != null) {
			return new SignMessageUpdateResp(ASN1Sequence.getInstance(obj));
		}

		return null;
	}

	public SignMessageUpdateResp(ASN1Integer _respValue, ASN1OctetString _hashValue) {
		respValue=_respValue;
		hashValue=_hashValue;
	}

	@SuppressWarnings("rawtypes")
	public SignMessageUpdateResp(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();

		respValue=(ASN1Integer)e.nextElement();

		// After the integer only tag 0 is allowed: a different tag number throws
		// IllegalArgumentException, untagged elements are passed over, and a repeated tag 0 keeps
		// the last value.
		while (e.hasMoreElements()) {
			final ASN1Primitive o = (ASN1Primitive) e.nextElement();
			if (o instanceof ASN1TaggedObject) {
				final ASN1TaggedObject tagged = (ASN1TaggedObject) o;
				switch (tagged.getTagNo()) {
				case 0:
					hashValue = ASN1OctetString.getInstance(tagged, true);
					break;
				default:
					throw new IllegalArgumentException("unknown tag value " + tagged.getTagNo());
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

		v.add(respValue);		//必须

		// A null hashValue is left out, giving a one-element sequence that decodes back to the
		// same state.
		if (hashValue != null) {
			v.add(new DERTaggedObject(true, 0, hashValue));
		}

		return new DERSequence(v);
	}

}
