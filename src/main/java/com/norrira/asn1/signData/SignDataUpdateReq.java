/*
 * Represents a five-field update request (a method code, a hash length, hash bytes, an input
 * length and input bytes) as an ASN.1 object. All fields are mandatory and untagged, so decoding
 * reads them strictly by position and toASN1Primitive emits them in that same order, which keeps
 * encoding and decoding symmetric. Callers build a request with the field constructor to encode
 * it, or call getInstance on a sequence or its encoding to decode one.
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

/**
 * HSMSignDataUpdateReq  ::= SEQUENCE {
 *     signMethod   INTEGER,
 *     hashValueLen INTEGER,
 *     hashValue    OCTET STRING,
 *     inDataLen    INTEGER,
 *     inData       OCTET STRING
 * }
 *
 */
public class SignDataUpdateReq
    extends ASN1Object
{
    private ASN1Integer signMethod;//signMethod
    private ASN1Integer hashValueLen;//hashValueLen
    private ASN1OctetString hashValue;//hashValue
    private ASN1Integer inDataLen;//inDataLen
    private ASN1OctetString inData;//inData

    public static SignDataUpdateReq getInstance(Object _ob)
    {
        if (_ob instanceof SignDataUpdateReq)
        {
            return (SignDataUpdateReq)_ob;
        }
        else if (_ob != null )
        {
            // Anything other than this type or null goes through ASN1Sequence.getInstance, which
            // throws if the input cannot be read as a sequence.
            return new SignDataUpdateReq(ASN1Sequence.getInstance(_ob));
        }

        return null;
    }

    public SignDataUpdateReq(ASN1Integer _signMethod, ASN1Integer _hashValueLen,
                            ASN1OctetString _hashValue, ASN1Integer _inDataLen, ASN1OctetString _inData) {
        signMethod = _signMethod;
        hashValueLen = _hashValueLen;
        hashValue = _hashValue;
        inDataLen = _inDataLen;
        inData = _inData;
    }

    /**
     * Reads by position: fewer than five elements raises NoSuchElementException, an element of the
     * wrong type raises ClassCastException, and extra trailing elements are ignored. The length
     * fields are stored as given and are not compared with the octet strings that follow them.
     */
    public SignDataUpdateReq(ASN1Sequence _seq)
    {
        Enumeration e = _seq.getObjects();

        signMethod= (ASN1Integer)e.nextElement();
        hashValueLen= (ASN1Integer)e.nextElement();
        hashValue= (ASN1OctetString)e.nextElement();
        inDataLen= (ASN1Integer)e.nextElement();
        inData= (ASN1OctetString)e.nextElement();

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

    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();


        v.add(this.signMethod);
        v.add(this.hashValueLen);
        v.add(this.hashValue);
        v.add(this.inDataLen);
        v.add(this.inData);

        return new DERSequence(v);
    }
}
