/*
 * Holds a response integer and an optional state integer, encoded as a DER SEQUENCE in which
 * state, when present, sits under an explicit [0] tag. getInstance treats a bare ASN1Integer as a
 * response with no state.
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

public class ValidateCertResp extends ASN1Object {
	private ASN1Integer respValue;
	private ASN1Integer state;
	
	public static ValidateCertResp getInstance(Object o) {
		if (o instanceof ValidateCertResp) {
			return (ValidateCertResp)o;
		} else if (o instanceof ASN1Integer) {
			return new ValidateCertResp((ASN1Integer)o, null);
		} else if (o != null) {
			return new ValidateCertResp(ASN1Sequence.getInstance(o));
		}
		
		return null;
	}
	
	public ValidateCertResp(ASN1Integer _respValue, ASN1Integer _state) {
		respValue = _respValue;
		state = _state;
	}
	
	public ValidateCertResp(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();
		respValue = (ASN1Integer)e.nextElement();
		
		// Since respValue and state are both integers, only the [0] tag tells state apart: an
		// untagged trailing integer is skipped, and a tag other than 0 throws
		// IllegalArgumentException.
		while(e.hasMoreElements()) {
			ASN1Primitive o = (ASN1Primitive)e.nextElement();
			if (o instanceof ASN1TaggedObject) {
				ASN1TaggedObject obj = (ASN1TaggedObject)o;
				switch (obj.getTagNo()) {
				case 0:
					state = ASN1Integer.getInstance(obj, true);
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
	
	public ASN1Integer getState() {
		return state;
	}
	
	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(respValue);
		// Leaving out a null state gives SEQUENCE { INTEGER }, which decodes back to the same null
		// state.
		if (state != null)
			v.add(new DERTaggedObject(true, 0, state));
		
		return new DERSequence(v);
	}
}
