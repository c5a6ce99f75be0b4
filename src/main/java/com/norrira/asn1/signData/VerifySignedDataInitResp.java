/*
 * Encodes and decodes a verify-init response: an integer result followed by an optional octet
 * string under explicit context tag [0]. getInstance treats a bare INTEGER as a response without a
 * hash value. Otherwise it parses a SEQUENCE whose first element is the result and whose later
 * tagged [0] element, if any, becomes the hash value. toASN1Primitive adds the [0] element only
 * when hashValue is set, which matches the parser treating its absence as null.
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
 * HSMVerifySignedDataInitResp  ::= SEQUENCE {
 *     respValue    INTEGER,
 *     hashValue    OCTET STRING OPTIONAL
 * }
 *
 */
public class VerifySignedDataInitResp
    extends ASN1Object
{
    private ASN1Integer respValue;//respValue
    private ASN1OctetString hashValue;

    public static VerifySignedDataInitResp getInstance(Object _ob)
    {
        if (_ob instanceof VerifySignedDataInitResp)
        {
            return (VerifySignedDataInitResp)_ob;
        }
        else if (_ob instanceof ASN1Integer)
        {
            return new VerifySignedDataInitResp((ASN1Integer)_ob, null);
        }
        else if (_ob != null )
        {
            return new VerifySignedDataInitResp(ASN1Sequence.getInstance(_ob));
        }

        return null;
    }

    public VerifySignedDataInitResp(ASN1Integer _respValue, ASN1OctetString _hashValue) {
        respValue = _respValue;
        hashValue = _hashValue;
    }

    public VerifySignedDataInitResp(ASN1Sequence _seq)
    {
        Enumeration e = _seq.getObjects();

        // The result must come first and be an INTEGER; an empty sequence throws
        // NoSuchElementException and any other type throws ClassCastException.
        respValue= (ASN1Integer)e.nextElement();
        


	    // Tag 0 is unwrapped explicitly and any other tag throws IllegalArgumentException.
	    // Untagged elements are skipped, and a second [0] replaces the first.
	    while (e.hasMoreElements())
	    {
	        ASN1Primitive o = (ASN1Primitive)e.nextElement();

	        if (o instanceof ASN1TaggedObject)
	        {
		        ASN1TaggedObject tagged = (ASN1TaggedObject)o;
		
		        switch (tagged.getTagNo())
		        {
					case 0:
						this.hashValue = ASN1OctetString.getInstance(tagged,true);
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

    public ASN1OctetString getHashValue() {
        return hashValue;
    }

    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();


        v.add(this.respValue);

        if (this.hashValue!=null)
        {
            v.add(new DERTaggedObject(true, 0, this.hashValue));
        }


        return new DERSequence(v);
    }
}
