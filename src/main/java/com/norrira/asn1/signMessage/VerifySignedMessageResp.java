/*
 * Wraps a single integer verification result and encodes it as a one-element DER SEQUENCE.
 * getInstance accepts the object itself, a bare INTEGER, or anything ASN1Sequence.getInstance can
 * convert.
 */
package com.norrira.asn1.signMessage;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/**
 * VerifySignedMessageResp ASN1对象
 * 
 */
public class VerifySignedMessageResp extends ASN1Object {

    private ASN1Integer respValue;
    
    public static VerifySignedMessageResp getInstance(Object o) {
        if (o instanceof VerifySignedMessageResp) {
            return (VerifySignedMessageResp) o;
        }
        if (o instanceof ASN1Integer)
        {
        	return new VerifySignedMessageResp((ASN1Integer)o);
        }

        if (o != null) {
            return new VerifySignedMessageResp(ASN1Sequence.getInstance(o));
        }

        return null;
    }


    /**
     * 构造初始化方法
     * 
     * @param _respValue        验证签名结果
     */
    public VerifySignedMessageResp(ASN1Integer _respValue) {
        this.respValue = _respValue;
    }


    /**
     * Only the first element is read and cast to INTEGER; any further elements are ignored, and an
     * empty sequence fails on the read.
     */
    public VerifySignedMessageResp(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();
        this.respValue = (ASN1Integer)e.nextElement();
    }


    public ASN1Integer getRespValue() {
        return this.respValue;
    }


    @Override
    public ASN1Primitive toASN1Primitive() {

        ASN1EncodableVector v = new ASN1EncodableVector();

        // The encoded form is a SEQUENCE even when the object was built from a bare INTEGER, so
        // getInstance(INTEGER 0).toASN1Primitive() yields SEQUENCE { INTEGER 0 }.
        v.add(this.respValue);

        return new DERSequence(v);
    }
}
