/*
 * Models an update-step request as an ASN.1 SEQUENCE of exactly five fields in fixed order
 * (integer, integer, octet string, integer, octet string), with no optional or tagged parts. The
 * sequence constructor and toASN1Primitive use the same order, so a decoded request re-encodes
 * with every field in its place.
 */
package com.norrira.asn1.signMessage;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

public class SignMessageUpdateReq extends ASN1Object {

	private ASN1Integer signMethod;
	private ASN1Integer hashValueLen;
	private ASN1OctetString hashValue;
	private ASN1Integer inDataLen;
	private ASN1OctetString inData;

	public static SignMessageUpdateReq getInstance(final Object obj) {
		if (obj instanceof SignMessageUpdateReq) {
			return (SignMessageUpdateReq) obj;
		} else if (obj != null) {
			return new SignMessageUpdateReq(ASN1Sequence.getInstance(obj));
		}

		return null;
	}

	public SignMessageUpdateReq(ASN1Integer _signMethod,ASN1Integer _hashValueLen,ASN1OctetString _hashValue,
			ASN1Integer _inDataLen,ASN1OctetString _inData) {
		signMethod=_signMethod;
		hashValueLen=_hashValueLen;
		hashValue=_hashValue;
		inDataLen=_inDataLen;
		inData=_inData;
	}

	@SuppressWarnings("rawtypes")
	public SignMessageUpdateReq(final ASN1Sequence seq) {
		Enumeration e = seq.getObjects();

		// Fields are read strictly by position with casts. A shorter sequence or a wrong type in
		// any slot fails during construction, and elements past the fifth are never read.
		signMethod=(ASN1Integer)e.nextElement();
		hashValueLen=(ASN1Integer)e.nextElement();
		hashValue=(ASN1OctetString)e.nextElement();
		inDataLen=(ASN1Integer)e.nextElement();
		inData=(ASN1OctetString)e.nextElement();
	}


	public ASN1Integer getSignMethod() {
		return signMethod;
	}

	public ASN1Integer getHashValueLen() {
		return hashValueLen;
	}

	public ASN1OctetString getHashValue() {
		return hashValue;
	}

	public ASN1Integer getInDataLen() {
		return inDataLen;
	}

	public ASN1OctetString getInData() {
		return inData;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		// Writes all five fields in the order the sequence constructor expects.
		final ASN1EncodableVector v = new ASN1EncodableVector();

		v.add(signMethod);
		v.add(hashValueLen);
		v.add(hashValue);
		v.add(inDataLen);
		v.add(inData);			//必须

		return new DERSequence(v);
	}

}
