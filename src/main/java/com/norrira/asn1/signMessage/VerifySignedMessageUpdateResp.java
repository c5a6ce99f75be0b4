/*
 * Models an update-step response with an integer result and an optional digest, using the same
 * layout as the init-step response: SEQUENCE { INTEGER, [0] EXPLICIT OCTET STRING OPTIONAL }.
 * getInstance dispatches to the value constructor or the sequence decoder. toASN1Primitive
 * produces the form the decoder expects.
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

/**
 * VerifySignedMessageUpdateResp ASN1对象
 * 
 */
public class VerifySignedMessageUpdateResp extends ASN1Object {

    private ASN1Integer respValue;
    private ASN1OctetString hashValue;


    /**
     * A bare INTEGER becomes a response with no digest; other non-null input must be convertible
     * by ASN1Sequence.getInstance, and null yields null.
     */
    public static VerifySignedMessageUpdateResp getInstance(Object o) {
        if (o instanceof VerifySignedMessageUpdateResp) {
            return (VerifySignedMessageUpdateResp) o;
        }
        if (o instanceof ASN1Integer) {
            return new VerifySignedMessageUpdateResp((ASN1Integer) o, null);
        }

        if (o != null) {
            return new VerifySignedMessageUpdateResp(ASN1Sequence.getInstance(o));
        }

        return null;
    }


    /**
     * 构造初始化方法
     * 
     * @param _respValue        响应值
     * @param _hashValue        消息摘要值
     */
    public VerifySignedMessageUpdateResp(ASN1Integer _respValue, ASN1OctetString _hashValue) {
        this.respValue = _respValue;
        this.hashValue = _hashValue;
    }


    /**
     * After the leading INTEGER, only tag [0] is accepted, read as an explicitly tagged OCTET
     * STRING. Any other tag number throws IllegalArgumentException, untagged elements are skipped,
     * and a second [0] replaces the first.
     */
    public VerifySignedMessageUpdateResp(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();

        this.respValue = (ASN1Integer)e.nextElement();
        ASN1Primitive o;

        while (e.hasMoreElements()) {
            o = (ASN1Primitive) e.nextElement();

            if (o instanceof ASN1TaggedObject) {
                ASN1TaggedObject tagged = (ASN1TaggedObject)o;

                switch (tagged.getTagNo()) {
                    case 0:
                        this.hashValue = ASN1OctetString.getInstance(tagged, true);
                        break;

                    default:
                        throw new IllegalArgumentException("unknown tag value " + tagged.getTagNo());
                }
            }
        }
    }


    public ASN1Integer getRespValue() {
        return this.respValue;
    }


    public ASN1OctetString getHashValue() {
        return this.hashValue;
    }


    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(this.respValue);
        // Omitting the tag when hashValue is null keeps encoding and decoding symmetric: a
        // response built as (INTEGER 5, null) encodes as SEQUENCE { INTEGER 5 } and decodes with
        // hashValue null.
        if (this.hashValue != null) {
            v.add(new DERTaggedObject(true, 0, this.hashValue));
        }

        return new DERSequence(v);
    }
}
