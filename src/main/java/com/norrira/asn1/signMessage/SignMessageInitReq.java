/*
 * Maps a sign-message init request to and from a DER SEQUENCE. The sequence holds signMethod, then
 * optional signerPublicKey [0], signerIDLen [1] and signerID [2] in explicit tags, then inDataLen
 * and inData. getInstance returns an existing instance or parses other non-null input as a
 * sequence. The parser and toASN1Primitive agree on tag numbers and explicit tagging, and both
 * need the tagged fields placed before inDataLen.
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

public class SignMessageInitReq extends ASN1Object {

    private ASN1Integer signMethod;
    private ASN1OctetString signerPublicKey;
    private ASN1Integer signerIDLen;
    private ASN1OctetString signerID;
    private ASN1Integer inDataLen;
    private ASN1OctetString inData;

    /**
     * Null gives null. Input not convertible to a sequence makes ASN1Sequence.getInstance throw
     * IllegalArgumentException.
     */
    public static SignMessageInitReq getInstance(Object obj) {
        if (obj instanceof SignMessageInitReq) {
            return (SignMessageInitReq) obj;
        } else if (obj != null) {
            return new SignMessageInitReq(ASN1Sequence.getInstance(obj));
        }
        return null;
    }

    public SignMessageInitReq(
            ASN1Integer _signMethod,
            ASN1OctetString _signerPublicKey,
            ASN1Integer _signerIDLen,
            ASN1OctetString _signerID,
            ASN1Integer _inDataLen,
            ASN1OctetString _inData) {
        this.signMethod = _signMethod;
        this.signerPublicKey = _signerPublicKey;
        this.signerIDLen = _signerIDLen;
        this.signerID = _signerID;
        this.inDataLen = _inDataLen;
        this.inData = _inData;
    }

    public SignMessageInitReq(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();
        this.signMethod = (ASN1Integer) e.nextElement();
        // optional tagged fields come before inDataLen
        while (e.hasMoreElements()) {
            ASN1Primitive e1 = (ASN1Primitive) e.nextElement();
            if (e1 instanceof ASN1TaggedObject) {
                ASN1TaggedObject tagObj = (ASN1TaggedObject) e1;
                // Tags are accepted in any order, a repeated tag keeps the last value, and tags
                // other than 0, 1 and 2 throw IllegalArgumentException. Signer ID length and
                // signer ID are read independently, so either may appear without the other.
                switch (tagObj.getTagNo()) {
                    case 0x00:
                        this.signerPublicKey = ASN1OctetString.getInstance(tagObj, true);
                        break;
                    case 0x01:
                        this.signerIDLen = ASN1Integer.getInstance(tagObj, true);
                        break;
                    case 0x02:
                        this.signerID = ASN1OctetString.getInstance(tagObj, true);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown tag value " + tagObj.getTagNo());
                }
            } else  {
                this.inDataLen = (ASN1Integer) e1;
                break;
            }
        }
        // Only one element is read after inDataLen; anything beyond inData is ignored.
        this.inData = (ASN1OctetString) e.nextElement();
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
        // Each optional field is written only when set. With only signerID present the sequence is
        // signMethod, [2] signerID, inDataLen, inData, four elements in all.
        if (signerPublicKey != null) {
            v.add(new DERTaggedObject(true, 0x00, signerPublicKey));
        }
        if (signerIDLen != null) {
            v.add(new DERTaggedObject(true, 0x01, signerIDLen));
        }
        if (signerID != null) {
            v.add(new DERTaggedObject(true, 0x02, signerID));
        }
        v.add(inDataLen);
        v.add(inData);
        return new DERSequence(v);
    }
}
