/*
 * Maps a sign-message init response, carried as a DER SEQUENCE: a response integer and an optional
 * hash value in explicit tag [0]. getInstance passes an instance through, wraps a bare ASN1Integer
 * with a null hash, or parses other non-null input as a sequence. toASN1Primitive emits the tag
 * only when a hash is present, which matches what the parser reads back.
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

public class SignMessageInitResp extends ASN1Object {

    private ASN1Integer respValue;
    private ASN1OctetString hashValue;

    public static SignMessageInitResp getInstance(Object obj) {
        if (obj instanceof SignMessageInitResp) {
            return (SignMessageInitResp) obj;
        } else if (obj instanceof ASN1Integer) {
            // Encoding the resulting object gives SEQUENCE { respValue }, not the bare integer
            // that was passed in.
            return new SignMessageInitResp((ASN1Integer) obj, null);
        } else if (obj != null) {
            return new SignMessageInitResp(ASN1Sequence.getInstance(obj));
        }
        return null;
    }

    public SignMessageInitResp(ASN1Integer _respValue, ASN1OctetString _hashValue) {
        this.respValue = _respValue;
        this.hashValue = _hashValue;
    }

    public SignMessageInitResp(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();
        this.respValue = (ASN1Integer) e.nextElement();
        // Untagged elements after respValue are skipped. Tag 0 is read explicitly to match the
        // encoder, other tags throw IllegalArgumentException, and a repeated [0] keeps the last
        // value.
        while (e.hasMoreElements()) {
            ASN1Primitive o = (ASN1Primitive) e.nextElement();
            if (o instanceof ASN1TaggedObject) {
                ASN1TaggedObject tagObj = (ASN1TaggedObject) o;
                switch (tagObj.getTagNo()) {
                    case 0x00:
                        this.hashValue = ASN1OctetString.getInstance(tagObj, true);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown tag value " + tagObj.getTagNo());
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
        v.add(respValue);
        if (hashValue != null) {
            v.add(new DERTaggedObject(true, 0x00, hashValue));
        }

        return new DERSequence(v);
    }
}
