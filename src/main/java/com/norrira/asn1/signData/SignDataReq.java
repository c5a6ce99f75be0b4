/*
 * Wraps a five-field request (a method code, a key index, key bytes, an input length and input
 * bytes) as an ASN.1 object that can be DER-encoded and decoded. getInstance and the sequence
 * constructor decode a SEQUENCE by reading its five elements strictly by position. The field
 * constructor builds a request for encoding. toASN1Primitive writes the fields back in that same
 * order, so a decoded request re-encodes to the same layout. No field is optional and no tags are
 * used.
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
 * HSMReqXJ  ::= SEQUENCE {
 *    funcName     INTEGER,
 *    keyIndex     INTEGER,
 *    keyValue     OCTET STRING,
 *    inDataLen    INTEGER,
 *    inData       OCTET STRING
 * }
 *
 */
public class SignDataReq
    extends ASN1Object
{
    private ASN1Integer signMethod;//funcName
    private ASN1Integer keyIndex;//keyIndex
    private ASN1OctetString keyValue;//keyValue
    private ASN1Integer inDataLen;//inDataLen
    private ASN1OctetString inData;//inData

    /**
     * Returns the argument unchanged if it already is this type and null for null. Otherwise
     * ASN1Sequence.getInstance turns it into a sequence before the positional parse.
     */
    public static SignDataReq getInstance(Object _ob)
    {
        if (_ob instanceof SignDataReq)
        {
            return (SignDataReq)_ob;
        }
        else if (_ob != null )
        {
            return new SignDataReq(ASN1Sequence.getInstance(_ob));
        }

        return null;
    }

    public SignDataReq(ASN1Integer _signMethod, ASN1Integer _keyIndex, ASN1OctetString _keyValue,
                       ASN1Integer _inDataLen, ASN1OctetString _inData) {
        signMethod = _signMethod;
        keyIndex = _keyIndex;
        keyValue = _keyValue;
        inDataLen = _inDataLen;
        inData = _inData;
    }

    /**
     * Each nextElement call consumes one element, so the five casts must keep the schema order. A
     * shorter sequence throws NoSuchElementException, an element of the wrong type throws
     * ClassCastException, and any elements after the fifth are not read.
     */
    public SignDataReq(ASN1Sequence _seq)
    {
        Enumeration e = _seq.getObjects();

        signMethod= (ASN1Integer)e.nextElement();
        keyIndex= (ASN1Integer)e.nextElement();
        keyValue= (ASN1OctetString)e.nextElement();
        inDataLen= (ASN1Integer)e.nextElement();
        inData= (ASN1OctetString)e.nextElement();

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

    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();


        v.add(this.signMethod);

        v.add(this.keyIndex);
        v.add(this.keyValue);
        v.add(this.inDataLen);
        v.add(this.inData);

        return new DERSequence(v);
    }
}
