/*
 * Maps a verify-signed-data update request to and from a DER SEQUENCE of five untagged elements in
 * fixed order: signMethod, hashValueLen, hashValue, inDataLen and inData. Fields are found by
 * position alone, so the sequence constructor and toASN1Primitive must keep the same order.
 * getInstance returns an existing instance unchanged or parses other non-null input as a sequence.
 */
package com.norrira.asn1.signData;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

public class VerifySignedDataUpdateReq extends ASN1Object {

    private ASN1Integer signMethod;
    private ASN1Integer hashValueLen;
    private ASN1OctetString hashValue;
    private ASN1Integer inDataLen;
    private ASN1OctetString inData;


    /**
     * Null gives null. Other input not convertible to a sequence makes ASN1Sequence.getInstance
     * throw IllegalArgumentException.
     */
    public static VerifySignedDataUpdateReq getInstance(Object obj) {
        if (obj instanceof VerifySignedDataUpdateReq) {
            return (VerifySignedDataUpdateReq) obj;
        } else if (obj != null) {
            return new VerifySignedDataUpdateReq(ASN1Sequence.getInstance(obj));
        }
        return null;
    }

    public VerifySignedDataUpdateReq(
            ASN1Integer _signMethod,
            ASN1Integer _hashValueLen,
            ASN1OctetString _hashValue,
            ASN1Integer _inDataLen,
            ASN1OctetString _inData) {
        this.signMethod = _signMethod;
        this.hashValueLen = _hashValueLen;
        this.hashValue = _hashValue;
        this.inDataLen = _inDataLen;
        this.inData = _inData;
    }

    /**
     * Fewer than five elements throw NoSuchElementException and an element of the wrong type
     * throws ClassCastException. Any elements after the fifth are not read.
     */
    public VerifySignedDataUpdateReq(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();
        this.signMethod = (ASN1Integer) e.nextElement();
        this.hashValueLen = (ASN1Integer) e.nextElement();
        this.hashValue = (ASN1OctetString) e.nextElement();
        this.inDataLen = (ASN1Integer) e.nextElement();
        this.inData = (ASN1OctetString) e.nextElement();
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
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(signMethod);
        v.add(hashValueLen);
        v.add(hashValue);
        v.add(inDataLen);
        v.add(inData);
        return new DERSequence(v);
    }
}
