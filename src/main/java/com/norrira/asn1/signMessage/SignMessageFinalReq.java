/*
 * Maps a sign-message final request to and from a DER SEQUENCE of five untagged elements in fixed
 * order: signMethod, keyIndex, keyValue, hashValueLen and hashValue. Fields are found by position
 * only, so the sequence constructor and toASN1Primitive must list them in the same order.
 * getInstance returns an existing instance unchanged or parses other non-null input as a sequence.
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

public class SignMessageFinalReq extends ASN1Object {

    private ASN1Integer signMethod;
    private ASN1Integer keyIndex;
    private ASN1OctetString keyValue;
    private ASN1Integer hashValueLen;
    private ASN1OctetString hashValue;

    public static SignMessageFinalReq getInstance(Object obj) {
        if (obj instanceof SignMessageFinalReq) {
            return (SignMessageFinalReq) obj;
        } else if (obj != null) {
            return new SignMessageFinalReq(ASN1Sequence.getInstance(obj));
        }
        return null;
    }

    public SignMessageFinalReq(
            ASN1Integer _signMethod,
            ASN1Integer _keyIndex,
            ASN1OctetString _keyValue,
            ASN1Integer _hashValueLen,
            ASN1OctetString _hashValue) {
        this.signMethod = _signMethod;
        this.keyIndex = _keyIndex;
        this.keyValue = _keyValue;
        this.hashValueLen = _hashValueLen;
        this.hashValue = _hashValue;
    }

    /**
     * Reads the first five elements by position. Too few throw NoSuchElementException, a wrong
     * type throws ClassCastException, and extra elements are ignored.
     */
    public SignMessageFinalReq(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();
        this.signMethod = (ASN1Integer) e.nextElement();
        this.keyIndex = (ASN1Integer) e.nextElement();
        this.keyValue = (ASN1OctetString) e.nextElement();
        this.hashValueLen = (ASN1Integer) e.nextElement();
        this.hashValue = (ASN1OctetString) e.nextElement();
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

    public ASN1Integer getHashValueLen() {
        return hashValueLen;
    }

    public ASN1OctetString getHashValue() {
        return hashValue;
    }

    /**
     * No field is optional here, so the entries go out in exactly the order the sequence
     * constructor reads them back.
     */
    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(signMethod);
        v.add(keyIndex);
        v.add(keyValue);
        v.add(hashValueLen);
        v.add(hashValue);
        return new DERSequence(v);
    }
}
