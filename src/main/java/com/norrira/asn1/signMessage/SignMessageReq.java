/*
 * Models a signing request as one ASN.1 SEQUENCE. It holds six fixed fields in order (integer,
 * integer, octet string, integer, octet string, boolean), followed by up to four optional
 * booleans, each under its own explicit context tag 0 to 3. Instances come from the constructors
 * or, when decoding, from getInstance and the sequence constructor. toASN1Primitive writes the
 * same layout back and leaves out any absent boolean.
 */
package com.norrira.asn1.signMessage;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

public class SignMessageReq extends ASN1Object {

	private ASN1Integer signMethod;
	private ASN1Integer keyIndex;
	private ASN1OctetString keyValue;
	private ASN1Integer inDataLen;
	private ASN1OctetString inData;
	/**
	 * Defaults to false so the sixth element is always present, including when the nine-argument
	 * constructor is used, since it takes no hash flag. The four booleans below start null, which
	 * means they are omitted.
	 */
	private ASN1Boolean hashFlag = ASN1Boolean.getInstance(false);
	private ASN1Boolean originalText;		//对原文进行签名后是否还要输出原文
	private ASN1Boolean certificateChain;	//是否需要获取签名证书链
	private ASN1Boolean crl;				//是否需要验证证书有效性
	private ASN1Boolean authenticationAttributes;	//是否需要返回认证属性

	/**
	 * Returns the argument itself when it already is one, and null for null. Anything else goes
	 * through ASN1Sequence.getInstance, which also accepts encoded bytes.
	 */
	public static SignMessageReq getInstance(Object obj) {
		if (obj instanceof SignMessageReq) {
			return (SignMessageReq) obj;
		} else if (obj != null) {
			return new SignMessageReq(ASN1Sequence.getInstance(obj));
		}

		return null;
	}



	public SignMessageReq(ASN1Integer _signMethod,ASN1Integer _keyIndex,
			ASN1OctetString _keyValue,ASN1Integer _inDataLen,ASN1OctetString _inData,
			ASN1Boolean _originalText,ASN1Boolean _certificateChain,ASN1Boolean _crl,
			ASN1Boolean _authenticationAttributes) {
		signMethod=_signMethod;
		keyIndex=_keyIndex;
		keyValue=_keyValue;
		inDataLen=_inDataLen;
		inData=_inData;
		originalText=_originalText;
		certificateChain=_certificateChain;
		crl=_crl;
		authenticationAttributes=_authenticationAttributes;
	}

	public SignMessageReq(ASN1Integer _signMethod,ASN1Integer _keyIndex,
			ASN1OctetString _keyValue,ASN1Integer _inDataLen,ASN1OctetString _inData,
			ASN1Boolean _hashFlag,ASN1Boolean _originalText,ASN1Boolean _certificateChain,
			ASN1Boolean _crl,ASN1Boolean _authenticationAttributes
			) {
		signMethod=_signMethod;
		keyIndex=_keyIndex;
		keyValue=_keyValue;
		inDataLen=_inDataLen;
		inData=_inData;
		hashFlag=_hashFlag;
		originalText=_originalText;
		certificateChain=_certificateChain;
		crl=_crl;
		authenticationAttributes=_authenticationAttributes;
	}


	@SuppressWarnings("rawtypes")
	public SignMessageReq(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();

		// The six fixed fields are read by position with direct casts, so a shorter sequence or a
		// wrong type in any slot fails here.
		signMethod=(ASN1Integer)e.nextElement();
		keyIndex=(ASN1Integer)e.nextElement();
		keyValue=(ASN1OctetString)e.nextElement();
		inDataLen=(ASN1Integer)e.nextElement();
		inData=(ASN1OctetString)e.nextElement();
		hashFlag=(ASN1Boolean)e.nextElement();

		// Later elements are matched by tag number, so the optional booleans may arrive in any
		// order, a repeated tag keeps the last value, and untagged elements are passed over. For
		// example, the six fixed fields plus [2] TRUE set only crl and leave the other three null.
		while (e.hasMoreElements()) {
			final ASN1Primitive o = (ASN1Primitive) e.nextElement();
			if (o instanceof ASN1TaggedObject) {
				final ASN1TaggedObject tagged = (ASN1TaggedObject) o;
				switch (tagged.getTagNo()) {
				case 0:
					// The true flag reads the tag as explicit, matching the DERTaggedObject(true,
					// ...) that toASN1Primitive writes.
					originalText = ASN1Boolean.getInstance(tagged, true);
					break;
				case 1:
					certificateChain = ASN1Boolean.getInstance(tagged, true);
					break;
				case 2:
					crl = ASN1Boolean.getInstance(tagged, true);
					break;
				case 3:
					authenticationAttributes = ASN1Boolean.getInstance(tagged, true);
					break;
				default:
					throw new IllegalArgumentException("unknown tag value " + tagged.getTagNo());
				}
			}
		}
	}

	public ASN1Integer getSignMethod() {
		return signMethod;
	}

	public ASN1Integer getKeyIndex() {
		return keyIndex;
	}

	public ASN1OctetString getKeyValue() {
		return keyValue;
	}

	public ASN1Integer getInDataLen() {
		return inDataLen;
	}

	public ASN1OctetString getInData() {
		return inData;
	}

	public ASN1Boolean getHashFlag() {
		return hashFlag;
	}

	public ASN1Boolean getOriginalText() {
		return originalText;
	}

	public ASN1Boolean getCertificateChain() {
		return certificateChain;
	}

	public ASN1Boolean getCrl() {
		return crl;
	}

	public ASN1Boolean getAuthenticationAttributes() {
		return authenticationAttributes;
	}


	@Override
	public ASN1Primitive toASN1Primitive() {
		// Fixed fields go first, in the order the sequence constructor reads them. The optional
		// booleans follow in ascending tag order, each only when non-null.
		ASN1EncodableVector v = new ASN1EncodableVector();

		v.add(signMethod);		//必须
		v.add(keyIndex);
		v.add(keyValue);
		v.add(inDataLen);		//必须
		v.add(inData);			//必须
		v.add(hashFlag);

		if (originalText != null) {
			v.add(new DERTaggedObject(true, 0, originalText));
		}
		if (certificateChain != null) {
			v.add(new DERTaggedObject(true, 1, certificateChain));
		}
		if (crl != null) {
			v.add(new DERTaggedObject(true, 2, crl));
		}
		if (authenticationAttributes != null) {
			v.add(new DERTaggedObject(true, 3, authenticationAttributes));
		}
		return new DERSequence(v);

	}

}
