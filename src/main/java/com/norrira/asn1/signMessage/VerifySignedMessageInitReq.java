/*
 * Models the initial verification request as an ASN.1 SEQUENCE. It has a leading integer, up to
 * three optional fields under explicit context tags 0 (octet string), 1 (integer) and 2 (octet
 * string), then a trailing integer and octet string. The sequence constructor ends the optional
 * part at the first untagged element. toASN1Primitive writes the present tags in ascending order
 * between the fixed fields.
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

public class VerifySignedMessageInitReq extends ASN1Object{

	private ASN1Integer signMethod;
	private ASN1OctetString signerPublicKey;
	private ASN1Integer signerIDLen;
	private ASN1OctetString signerID;
	private ASN1Integer inDataLen;
	private ASN1OctetString inData;

	public static VerifySignedMessageInitReq getInstance(final Object obj) {
		if (obj instanceof VerifySignedMessageInitReq) {
			return (VerifySignedMessageInitReq) obj;
		} else if (obj != null) {
			return new VerifySignedMessageInitReq(ASN1Sequence.getInstance(obj));
		}

		return null;
	}


	public VerifySignedMessageInitReq(ASN1Integer _signMethod, ASN1OctetString _signerPublicKey,
			ASN1Integer _signerIDLen, ASN1OctetString _signerID, ASN1Integer _inDataLen, ASN1OctetString _inData) {
		this.signMethod = _signMethod;
		this.signerPublicKey = _signerPublicKey;
		this.signerIDLen = _signerIDLen;
		this.signerID = _signerID;
		this.inDataLen = _inDataLen;
		this.inData = _inData;
	}

	@SuppressWarnings("rawtypes")
	public VerifySignedMessageInitReq(final ASN1Sequence seq) {
		Enumeration e = seq.getObjects();

		signMethod=(ASN1Integer)e.nextElement();

		// optional tagged fields, ended by the first untagged element (inDataLen)
		whileloop: while(e.hasMoreElements()) {
			ASN1Primitive o = (ASN1Primitive) e.nextElement();
			// Tags are matched by number, so their order in the input does not matter, and a
			// repeated tag keeps the last value. For {INTEGER, [2] signerID, INTEGER, OCTET
			// STRING} only signerID is set, and signerPublicKey and signerIDLen stay null.
			if ( o instanceof ASN1TaggedObject) {
				final ASN1TaggedObject tagged = (ASN1TaggedObject) o;
				switch (tagged.getTagNo()) {
				case 0:
					signerPublicKey=ASN1OctetString.getInstance(tagged, true);
					break;
				case 1:
					signerIDLen=ASN1Integer.getInstance(tagged, true);
					break;
				case 2:
					signerID=ASN1OctetString.getInstance(tagged, true);
					break;
				default:
					throw new IllegalArgumentException("unknown tag value " + tagged.getTagNo());
				}
			}else {
				// The first untagged element is taken as inDataLen and must be an integer. The
				// labelled break leaves the loop so that inData is read next by position.
				inDataLen=(ASN1Integer)o;
				break whileloop;
			}
		}

		// If the sequence ended inside the loop, inDataLen stays null and this read fails.
		inData=(ASN1OctetString)e.nextElement();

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

		v.add(signMethod);		//必须

		// Each optional field is written only when non-null, so any of the three may be left out
		// on its own.
		if(signerPublicKey!=null) {
			v.add(new DERTaggedObject(true,0,signerPublicKey));
		}
		if(signerIDLen!=null) {
			v.add(new DERTaggedObject(true,1,signerIDLen));
		}
		if(signerID!=null) {
			v.add(new DERTaggedObject(true,2,signerID));
		}

		v.add(inDataLen);		//必须
		v.add(inData);			//必须
		return new DERSequence(v);
	}

}
