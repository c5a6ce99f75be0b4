/*
 * Encodes a response integer and an optional signature octet string as a DER SEQUENCE, with the
 * signature following under an explicit [0] tag only when it is non-null. getInstance accepts a
 * bare ASN1Integer as a response without a signature, which the sequence constructor also yields
 * for a one-element sequence.
 */
package com.norrira.asn1.signData;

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

public class SignDataFinalResp extends ASN1Object {
	private ASN1Integer respValue;
	private ASN1OctetString signature;
	
	public static SignDataFinalResp getInstance(Object o) {
		if (o instanceof SignDataFinalResp) {
			return (SignDataFinalResp)o;
		} else if (o instanceof ASN1Integer) {
			return new SignDataFinalResp((ASN1Integer)o, null);
		} else if (o != null) {
			return new SignDataFinalResp(ASN1Sequence.getInstance(o));
		}
		
		return null;
	}
	
	public SignDataFinalResp(ASN1Integer _respValue, ASN1OctetString _signature) {
		respValue = _respValue;
		signature = _signature;
	}
	
	public SignDataFinalResp(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();
		respValue = (ASN1Integer)e.nextElement();
		
		// Every element after respValue is examined: a [0] tag sets signature, untagged elements
		// are passed over, and an unexpected tag number throws IllegalArgumentException.
		while(e.hasMoreElements()) {
			ASN1Primitive o = (ASN1Primitive)e.nextElement();
			if (o instanceof ASN1TaggedObject) {
				ASN1TaggedObject obj = (ASN1TaggedObject)o;
				switch (obj.getTagNo()) {
				case 0:
					// The true flag reads the tag as explicit, the same form written in
					// toASN1Primitive.
					signature = ASN1OctetString.getInstance(obj, true);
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
	
	public ASN1OctetString getSignature() {
		return signature;
	}
	
	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(respValue);
		// This omission is what makes signature optional in the encoding.
		if (signature != null)
			v.add(new DERTaggedObject(true, 0, signature));
		
		return new DERSequence(v);
	}
}
