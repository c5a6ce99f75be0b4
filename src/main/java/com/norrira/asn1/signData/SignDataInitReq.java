/*
 * Encodes a request as a DER SEQUENCE holding signMethod, then up to three optional members under
 * explicit tags ([0] signerPublicKey, [1] signerIDLen, [2] signerID), then the required untagged
 * inDataLen and inData. The sequence constructor reads it back by scanning for the first untagged
 * element. The two methods must therefore agree on tag numbers and on placing inDataLen and inData
 * after the tagged members.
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

public class SignDataInitReq extends ASN1Object {
	private ASN1Integer signMethod;
	private ASN1OctetString signerPublicKey;
	private ASN1Integer signerIDLen;
	private ASN1OctetString signerID;
	private ASN1Integer inDataLen;
	private ASN1OctetString inData;
	
	public static SignDataInitReq getInstance(Object o) {
		if (o instanceof SignDataInitReq) {
			return (SignDataInitReq)o;
		} else if (o != null) {
			return new SignDataInitReq(ASN1Sequence.getInstance(o));
		}
		
		return null;
	}
	
	public SignDataInitReq(ASN1Integer _signMethod, ASN1OctetString _signerPublicKey, ASN1Integer _signerIDLen, ASN1OctetString _signerID,
			ASN1Integer _inDataLen, ASN1OctetString _inData) {
		signMethod = _signMethod;
		signerPublicKey = _signerPublicKey;
		signerIDLen = _signerIDLen;
		signerID = _signerID;
		inDataLen = _inDataLen;
		inData = _inData;
	}
	
	/**
	 * For SEQUENCE { INTEGER 1, [1] INTEGER 8, INTEGER 32, OCTET STRING }, the loop below takes
	 * [1] as signerIDLen and stops at the untagged 32 as inDataLen. The read after the loop then
	 * takes the octet string as inData, leaving signerPublicKey and signerID null.
	 */
	public SignDataInitReq(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();
		signMethod = (ASN1Integer)e.nextElement();
		
		// optional tagged fields come first; the first untagged element is inDataLen
		while(e.hasMoreElements()) {
			ASN1Primitive o = (ASN1Primitive)e.nextElement();
			if (o instanceof ASN1TaggedObject) {
				ASN1TaggedObject obj = (ASN1TaggedObject)o;
				// Tagged members may arrive in any order, and a repeated tag overwrites the
				// earlier value.
				switch (obj.getTagNo()) {
				case 0:
					signerPublicKey = ASN1OctetString.getInstance(obj, true);
					break;
				case 1:
					signerIDLen = ASN1Integer.getInstance(obj, true);
					break;
				case 2:
					signerID = ASN1OctetString.getInstance(obj, true);
					break;
				default:
					throw new IllegalArgumentException("unknown tag value " + obj.getTagNo());
				}
			} else {
				inDataLen = (ASN1Integer)o;
				// Leaving the loop here keeps the enumeration positioned on inData for the read
				// that follows.
				break;
			}
		}
		
		inData = (ASN1OctetString)e.nextElement();
	}
	
	public ASN1Integer getSignMethod() {
		return signMethod;
	}
	
	public ASN1OctetString getSignerPublicKey() {
		return signerPublicKey;
	}
	
	public ASN1Integer getSignerIDLen() {
		return signerIDLen;
	}
	
	public ASN1OctetString getSignerID() {
		return signerID;
	}
	
	public ASN1Integer getInDataLen() {
		return inDataLen;
	}
	
	public ASN1OctetString getInData() {
		return inData;
	}
	
	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(signMethod);
		// Null optional members are omitted rather than encoded, which the decoder then reads as
		// absent; the tag numbers here must match the case labels in the sequence constructor.
		if (signerPublicKey != null)
			v.add(new DERTaggedObject(true, 0, signerPublicKey));
		if (signerIDLen != null)
			v.add(new DERTaggedObject(true, 1, signerIDLen));
		if (signerID != null)
			v.add(new DERTaggedObject(true, 2, signerID));
		v.add(inDataLen);
		v.add(inData);
		
		return new DERSequence(v);
	}
}
