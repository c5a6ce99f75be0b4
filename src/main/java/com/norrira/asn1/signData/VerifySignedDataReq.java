/*
 * Maps a verify-signed-data request to and from a DER SEQUENCE. The sequence holds type, then an
 * optional certificate in explicit tag [0] and an optional certificate serial in explicit tag [1],
 * then inDataLen, inData, signature and verifyLevel. getInstance returns an existing instance as
 * is or parses other non-null input through the sequence constructor. toASN1Primitive writes the
 * fields back in the same order and leaves out each absent optional field.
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
import org.bouncycastle.asn1.x509.Certificate;

public class VerifySignedDataReq extends ASN1Object {

    private ASN1Integer type;
    private Certificate cert;
    private ASN1OctetString certSN;
    private ASN1Integer inDataLen;
    private ASN1OctetString inData;
    private ASN1OctetString signature;
    private ASN1Integer verifyLevel;

    /**
     * A null argument gives null. Input that is neither this class nor convertible to a sequence
     * makes ASN1Sequence.getInstance throw IllegalArgumentException.
     */
    public static VerifySignedDataReq getInstance(Object obj) {
        if (obj instanceof VerifySignedDataReq) {
            return (VerifySignedDataReq) obj;
        } else if (obj != null) {
            return new VerifySignedDataReq(ASN1Sequence.getInstance(obj));
        }
        return null;
    }

    public VerifySignedDataReq(
            ASN1Integer _type,
            Certificate _cert,
            ASN1OctetString _certSN,
            ASN1Integer _inDataLen,
            ASN1OctetString _inData,
            ASN1OctetString _signature,
            ASN1Integer _verifyLevel) {
        this.type = _type;
        this.cert = _cert;
        this.certSN = _certSN;
        this.inDataLen = _inDataLen;
        this.inData = _inData;
        this.signature = _signature;
        this.verifyLevel = _verifyLevel;
    }

    /**
     * Reads elements by position and cast, so a missing element throws NoSuchElementException and
     * an element of the wrong type throws ClassCastException.
     */
    public VerifySignedDataReq(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();
        this.type = (ASN1Integer) e.nextElement();
        // optional tagged fields come before inDataLen
        while (e.hasMoreElements()) {
            ASN1Primitive e1 = (ASN1Primitive) e.nextElement();
            if (e1 instanceof ASN1TaggedObject) {
                ASN1TaggedObject tagObj = (ASN1TaggedObject) e1;
                // Tags may come in any order, and a repeated tag overwrites the earlier value:
                // [1], [0], [1] keeps the second serial. Explicit decoding (true) matches the
                // explicit tags written by toASN1Primitive.
                switch (tagObj.getTagNo()) {
                    case 0x00:
                        this.cert = Certificate.getInstance(tagObj, true);
                        break;
                    case 0x01:
                        this.certSN = ASN1OctetString.getInstance(tagObj, true);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown tag value " + tagObj.getTagNo());
                }
            } else  {
                this.inDataLen = (ASN1Integer) e1;
                break;
            }
        }
        this.inData = (ASN1OctetString) e.nextElement();
        this.signature = (ASN1OctetString) e.nextElement();
        this.verifyLevel = (ASN1Integer) e.nextElement();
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

    public ASN1Integer getInDataLen() {
        return inDataLen;
    }

    public ASN1OctetString getInData() {
        return inData;
    }

    public ASN1OctetString getSignature() {
        return signature;
    }

    public ASN1Integer getVerifyLevel() { return verifyLevel; }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(type);
        // The optional fields are written only when set. With neither present the sequence has
        // five elements (type, inDataLen, inData, signature, verifyLevel); with both it has seven.
        if (cert != null){
            v.add(new DERTaggedObject(true, 0x00, cert));
        }
        if (certSN != null) {
            v.add(new DERTaggedObject(true, 0x01, certSN));
        }
        v.add(inDataLen);
        v.add(inData);
        v.add(signature);
        v.add(verifyLevel);
        return new DERSequence(v);
    }
}
