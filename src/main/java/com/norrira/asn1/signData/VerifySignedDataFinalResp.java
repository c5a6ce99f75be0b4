/*
 * Wraps a single integer result as a one-element DER SEQUENCE and decodes it back. getInstance
 * accepts this type, a bare INTEGER, or anything ASN1Sequence.getInstance can read, and returns
 * null for null.
 */
package com.norrira.asn1.signData;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/**
 * HSMVerifySignedDataFinalResp  ::= SEQUENCE{
 *     respValue    INTEGER
 * }
 *
 */
public class VerifySignedDataFinalResp
    extends ASN1Object
{
    private ASN1Integer respValue;//respValue

    public static VerifySignedDataFinalResp getInstance(Object _ob)
    {
        if (_ob instanceof VerifySignedDataFinalResp)
        {
            return (VerifySignedDataFinalResp)_ob;
        }
        else if (_ob instanceof ASN1Integer)
        {
            return new VerifySignedDataFinalResp((ASN1Integer)_ob);
        }
        else if (_ob != null )
        {
            return new VerifySignedDataFinalResp(ASN1Sequence.getInstance(_ob));
        }

        return null;
    }

    public VerifySignedDataFinalResp(ASN1Integer _respValue) {
        respValue = _respValue;
    }

    /**
     * Only the first element is read, so an empty sequence throws NoSuchElementException and any
     * further elements are ignored. The first element must be an INTEGER, or a ClassCastException
     * results.
     */
    public VerifySignedDataFinalResp(ASN1Sequence _seq)
    {
        Enumeration e = _seq.getObjects();

        respValue= (ASN1Integer)e.nextElement();
    }


    public ASN1Integer getRespValue() {
        return respValue;
    }

    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();


        v.add(this.respValue);


        return new DERSequence(v);
    }
}
