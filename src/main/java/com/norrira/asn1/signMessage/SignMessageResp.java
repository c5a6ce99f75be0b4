/*
 * Models a signing response as an ASN.1 SEQUENCE of a required integer result, followed by an
 * optional octet string under explicit context tag 0. getInstance builds it from a decoded
 * sequence or from a bare integer, and toASN1Primitive writes the same layout back.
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

public class SignMessageResp extends ASN1Object {

	private ASN1Integer respValue;
	private ASN1OctetString signedMessage;


	/**
	 * A bare ASN1Integer is taken as the whole response with no signed message. So both {INTEGER
	 * 0} and INTEGER 0 yield respValue 0 and a null signedMessage.
	 */
	public static SignMessageResp getInstance(Object obj) {

		if (obj instanceof SignMessageResp) {

			return (SignMessageResp) obj;
		} else if(obj instanceof ASN1Integer) {
			return new SignMessageResp((ASN1Integer) obj, null);

		}else if (obj != null) {

			return new SignMessageResp(ASN1Sequence.getInstance(obj));
		}

		return null;

	}

	public SignMessageResp(ASN1Integer _respValue, ASN1OctetString _signedMessage) {
		respValue=_respValue;
		signedMessage=_signedMessage;
	}

	@SuppressWarnings("rawtypes")
	public SignMessageResp(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();

		respValue=(ASN1Integer)e.nextElement();

		// Only tag 0 is accepted after the integer: any other tag number throws
		// IllegalArgumentException, and untagged elements are passed over.
		while (e.hasMoreElements()) {
			final ASN1Primitive o = (ASN1Primitive) e.nextElement();
			if (o instanceof ASN1TaggedObject) {
				final ASN1TaggedObject tagged = (ASN1TaggedObject) o;
				switch (tagged.getTagNo()) {
				case 0:
					signedMessage = ASN1OctetString.getInstance(tagged, true);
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

	public ASN1OctetString getSignedMessage() {
		return signedMessage;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();

		v.add(respValue);		//必须

		// A null signedMessage is left out, giving a one-element sequence that decodes back to the
		// same state.
		if (signedMessage != null) {
			v.add(new DERTaggedObject(true, 0, signedMessage));
		}

		return new DERSequence(v);
	}

}
