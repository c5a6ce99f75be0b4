/*
 * Holds a response made of an integer result and an optional octet string carried under explicit
 * context tag [0], and converts it to and from a DER SEQUENCE. Decoding reads the integer first,
 * then scans the rest for the tagged value. Encoding adds the [0] element only when the signature
 * is non-null, so a response without one becomes a one-element sequence and decodes back with a
 * null signature.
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

/**
 * HSMSignDataResp  ::= SEQUENCE {
 *     respValue    INTEGER,
 *     signature    OCTET STRING OPTIONAL
 * }
 *
 */
public class SignDataResp
    extends ASN1Object
{
    private ASN1Integer respValue;//respValue
    private ASN1OctetString signature;//signature

    /**
     * A bare INTEGER is accepted as a response with no signature; any other non-null input is read
     * as a sequence.
     */
    public static SignDataResp getInstance(Object _ob)
    {
        if (_ob instanceof SignDataResp)
        {
            return (SignDataResp)_ob;
        }
        else if (_ob instanceof ASN1Integer)
        {
            return new SignDataResp((ASN1Integer)_ob, null);
        }
        else if (_ob != null )
        {
            return new SignDataResp(ASN1Sequence.getInstance(_ob));
        }

        return null;
    }

    public SignDataResp(ASN1Integer _respValue, ASN1OctetString _signature) {
        respValue = _respValue;
        signature = _signature;
    }

    public SignDataResp(ASN1Sequence _seq)
    {
        Enumeration e = _seq.getObjects();

        respValue= (ASN1Integer)e.nextElement();

	    // Tag 0 is unwrapped with explicit tagging to match the encoder, and any other tag number
	    // throws IllegalArgumentException. Untagged elements after the result are skipped, and a
	    // repeated [0] keeps the last one.
	    while (e.hasMoreElements())
	    {
	        ASN1Primitive o = (ASN1Primitive)e.nextElement();

	        if (o instanceof ASN1TaggedObject)
	        {
		        ASN1TaggedObject tagged = (ASN1TaggedObject)o;
		
		        switch (tagged.getTagNo())
		        {
					case 0:
						this.signature = ASN1OctetString.getInstance(tagged,true);
						break;
	                default:
	                    throw new IllegalArgumentException("unknown tag value "+tagged.getTagNo());
		        }
	        }

	    }
    }


    public ASN1Integer getRespValue() {
        return respValue;
    }

    public ASN1OctetString getSignature() {
        return signature;
    }

    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();


        v.add(this.respValue);

        if (this.signature!=null)
        {
            v.add(new DERTaggedObject(true, 0, this.signature));
        }

        return new DERSequence(v);
    }
}
