/*
 * Models the final verification request as an ASN.1 SEQUENCE. It has two leading integers, then an
 * optional Certificate under explicit tag 0 and an optional octet string under explicit tag 1,
 * then an integer and two octet strings. The sequence constructor finds the end of the optional
 * part at the first untagged element. toASN1Primitive writes tags 0 and 1 only when set, between
 * the same fixed fields.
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
import org.bouncycastle.asn1.x509.Certificate;

public class VerifySignedMessageFinalReq extends ASN1Object {

	private ASN1Integer signMethod;
	private ASN1Integer type;
	private Certificate cert;
	private ASN1OctetString certSN;
	private ASN1Integer hashValueLen;
	private ASN1OctetString hashValue;
	private ASN1OctetString signedMessage;

	public static VerifySignedMessageFinalReq getInstance(final Object obj) {
		if (obj instanceof VerifySignedMessageFinalReq) {
			return (VerifySignedMessageFinalReq) obj;
		} else if (obj != null) {
			return new VerifySignedMessageFinalReq(ASN1Sequence.getInstance(obj));
		}

		return null;
	}

	public VerifySignedMessageFinalReq(ASN1Integer _signMethod,ASN1Integer _type,
			Certificate _cert,ASN1OctetString _certSN,ASN1Integer _hashValueLen,
			ASN1OctetString _hashValue,ASN1OctetString _signedMessage) {
		this.signMethod=_signMethod;
		this.type=_type;
		this.cert=_cert;
		this.certSN=_certSN;
		this.hashValueLen=_hashValueLen;
		this.hashValue=_hashValue;
		this.signedMessage=_signedMessage;
	}

	@SuppressWarnings("rawtypes")
	public VerifySignedMessageFinalReq(final ASN1Sequence seq) {
		Enumeration e = seq.getObjects();

		signMethod=(ASN1Integer)e.nextElement();
		type=(ASN1Integer)e.nextElement();

		// optional tagged fields, ended by the first untagged element (hashValueLen)
		whileloop: while(e.hasMoreElements()) {
			ASN1Primitive o = (ASN1Primitive) e.nextElement();
			// Tags may arrive in either order, and a repeated tag keeps the last value. For
			// example, {INTEGER, INTEGER, [1] certSN, INTEGER, OCTET STRING, OCTET STRING} sets
			// certSN on the first pass, stops at the following integer and leaves cert null.
			if ( o instanceof ASN1TaggedObject) {
				final ASN1TaggedObject tagged = (ASN1TaggedObject) o;
				switch (tagged.getTagNo()) {
				case 0:
					cert=Certificate.getInstance(tagged, true);
					break;
				case 1:
					certSN=ASN1OctetString.getInstance(tagged, true);
					break;
				default:
					throw new IllegalArgumentException("unknown tag value " + tagged.getTagNo());
				}
			}else {
				// The first untagged element must be an integer or this cast fails.
				hashValueLen=(ASN1Integer)o;
				break whileloop;
			}
		}

		// If the loop ran out of elements without meeting an untagged one, hashValueLen stays null
		// and this read fails. Otherwise the last two fields follow by position.
		hashValue=(ASN1OctetString)e.nextElement();
		signedMessage=(ASN1OctetString)e.nextElement();
	}


	public ASN1Integer getSignMethod() {
		return signMethod;
	}

	public ASN1Integer getType() {
		return type;
	}

	public Certificate getCert() {
		return cert;
	}

	public ASN1OctetString getCertSN() {
		return certSN;
	}

	public ASN1Integer getHashValueLen() {
		return hashValueLen;
	}

	public ASN1OctetString getHashValue() {
		return hashValue;
	}

	public ASN1OctetString getSignedMessage() {
		return signedMessage;
	}



	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();

		v.add(signMethod);
		v.add(type);

		// Tag 0 is always written before tag 1, whatever order they were decoded in.
		if(cert!=null) {
			v.add(new DERTaggedObject(true,0,cert));
		}
		if(certSN!=null) {
			v.add(new DERTaggedObject(true,1,certSN));
		}

		v.add(hashValueLen);
		v.add(hashValue);
		v.add(signedMessage);

		return new DERSequence(v);
	}

}
