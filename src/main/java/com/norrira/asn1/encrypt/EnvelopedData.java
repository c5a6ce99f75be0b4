/*
 * Holds a digital envelope as three ASN.1 parts (a version integer, a set of recipient infos and
 * the encrypted content info) and converts it to and from a DER SEQUENCE. A value is either built
 * from its parts or parsed from a sequence. toASN1Primitive writes the parts in the same order the
 * parsing constructor reads them, so an encoded envelope parses back to the same three fields.
 */
package com.norrira.asn1.encrypt;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;

/**
 * 数字信封
 */
public class EnvelopedData extends ASN1Object {
	/*
	 * EnvelopedData ::= SEQUENCE {
	 *		version					Version,
	 *		recipientInfos			RecipientInfos,			-- SET OF RecipientInfo
	 *		encryptedContentInfo	EncryptedContentInfo
	 * }
	 */
	private ASN1Integer version;
	private ASN1Set recipientInfos;
	private EncryptedContentInfo encryptedContentInfo;

	/**
	 * Returns an EnvelopedData as it is and returns null for null. Any other input goes through
	 * ASN1Sequence.getInstance, which takes a sequence or its encoded bytes, and is then parsed.
	 * Only the first three elements are read, so a fourth is ignored.
	 */
	public static EnvelopedData getInstance(Object o) {
		if (o instanceof EnvelopedData) {
			return (EnvelopedData) o;
		} else if (o != null) {
			return new EnvelopedData(ASN1Sequence.getInstance(o));
		}
		return null;
	}

	public EnvelopedData(ASN1Integer _version, ASN1Set _recipientInfos, EncryptedContentInfo _encryptedContentInfo) {
		version = _version;
		recipientInfos = _recipientInfos;
		encryptedContentInfo = _encryptedContentInfo;
	}

	public EnvelopedData(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();
		// Elements are read in order; fewer than three throw, and a wrong type fails its getInstance.
		version = ASN1Integer.getInstance(e.nextElement());
		recipientInfos = ASN1Set.getInstance(e.nextElement());
		encryptedContentInfo = EncryptedContentInfo.getInstance(e.nextElement());
	}

	public ASN1Integer getVersion() {
		return version;
	}

	public ASN1Set getRecipientInfos() {
		return recipientInfos;
	}

	public EncryptedContentInfo getEncryptedContentInfo() {
		return encryptedContentInfo;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(version);
		v.add(recipientInfos);
		v.add(encryptedContentInfo);
		return new DERSequence(v);
	}
}
