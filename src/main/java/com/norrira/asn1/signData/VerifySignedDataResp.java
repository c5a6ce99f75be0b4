/*
 * Wraps a single response integer and encodes it as a one-element DER SEQUENCE. The sequence
 * constructor reads only the first element and ignores any that follow.
 */
package com.norrira.asn1.signData;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

public class VerifySignedDataResp extends ASN1Object {

    private ASN1Integer respValue;

    /**
     * A bare ASN1Integer is accepted as well as a sequence. Encoding the result wraps it, so
     * INTEGER 0 in gives SEQUENCE { INTEGER 0 } out.
     */
    public static VerifySignedDataResp getInstance(Object obj) {
        if (obj instanceof VerifySignedDataResp) {
            return (VerifySignedDataResp) obj;
        } else if (obj instanceof ASN1Integer) {
            return new VerifySignedDataResp((ASN1Integer) obj);
        } else if (obj != null) {
            return new VerifySignedDataResp(ASN1Sequence.getInstance(obj));
        }
        return null;
    }

    public VerifySignedDataResp(ASN1Integer _respValue){
        this.respValue = _respValue;
    }

    public VerifySignedDataResp(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();
        this.respValue = (ASN1Integer) e.nextElement();
    }


    public ASN1Integer getRespValue() {
        return respValue;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(respValue);
        return new DERSequence(v);
    }
}
