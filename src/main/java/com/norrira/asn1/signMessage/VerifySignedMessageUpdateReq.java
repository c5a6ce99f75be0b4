/*
 * Models an update-step request for signed-message verification as a DER SEQUENCE of five
 * mandatory positional elements: signing method, hash length, hash, plaintext length and
 * plaintext. There are no optional or tagged parts, so the sequence constructor and
 * toASN1Primitive must keep exactly the same order. getInstance passes instances through and sends
 * other non-null input through ASN1Sequence.getInstance.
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

/**
 * VerifySignedMessageUpdateReq ASN1对象
 * 
 */
public class VerifySignedMessageUpdateReq extends ASN1Object {

    private ASN1Integer signMethod;
    private ASN1Integer hashValueLen;
    private ASN1OctetString hashValue;
    private ASN1Integer inDataLen;
    private ASN1OctetString inData;


    /**
     * Returns null for null input; there is no shortcut for a bare INTEGER here.
     */
    public static VerifySignedMessageUpdateReq getInstance(Object o) {
        if (o instanceof VerifySignedMessageUpdateReq) {
            return (VerifySignedMessageUpdateReq) o;
        }

        if (o != null) {
            return new VerifySignedMessageUpdateReq(ASN1Sequence.getInstance(o));
        }

        return null;
    }


    /**
     * 构造初始化方法
     * 
     * @param _signMethod           签名方法
     * @param _hashValueLen         HASH值长度
     * @param _hashValue            HASH值
     * @param _inDataLen            待验证签名数据明文长度
     * @param _inData               待验证签名数据明文
     */
    public VerifySignedMessageUpdateReq(ASN1Integer _signMethod, ASN1Integer _hashValueLen, ASN1OctetString _hashValue,
                                        ASN1Integer _inDataLen, ASN1OctetString _inData) {
        this.signMethod = _signMethod;
        this.hashValueLen = _hashValueLen;
        this.hashValue = _hashValue;
        this.inDataLen = _inDataLen;
        this.inData = _inData;
    }


    /**
     * Each element is cast to its expected type in fixed order, so a shorter sequence, or an
     * INTEGER swapped with an OCTET STRING, throws instead of decoding. Elements beyond the fifth
     * are not read.
     */
    public VerifySignedMessageUpdateReq(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();

        this.signMethod = (ASN1Integer)e.nextElement();
        this.hashValueLen = (ASN1Integer)e.nextElement();
        this.hashValue = (ASN1OctetString)e.nextElement();
        this.inDataLen = (ASN1Integer)e.nextElement();
        this.inData = (ASN1OctetString)e.nextElement();
    }


    public ASN1Integer getSignMethod() {
        return this.signMethod;
    }


    public ASN1Integer getHashValueLen() {
        return this.hashValueLen;
    }


    public ASN1OctetString getHashValue() {
        return this.hashValue;
    }


    public ASN1Integer getInDataLen() {
        return this.inDataLen;
    }


    public ASN1OctetString getInData() {
        return this.inData;
    }


    @Override
    public ASN1Primitive toASN1Primitive() {

        // Length fields are encoded as given and are not compared with the octet strings they
        // describe, so a 32-byte hash with hashValueLen 20 still encodes.
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(this.signMethod);
        v.add(this.hashValueLen);
        v.add(this.hashValue);
        v.add(this.inDataLen);
        v.add(this.inData);

        return new DERSequence(v);
    }
}
