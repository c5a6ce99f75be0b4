/*
 * Carries an update response: an integer result plus an optional octet string under explicit
 * context tag [0], converted to and from a DER SEQUENCE. getInstance also accepts a lone INTEGER
 * as a response with no hash value. Decoding takes the first element as the result and then
 * searches the remainder for the tagged value. Encoding writes the [0] element only when hashValue
 * is non-null, so both sides agree on its absence.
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
 * HSMSignDataUpdateResp  ::= SEQUENCE {
 *     respValue    INTEGER,
 *     hashValue    OCTET STRING OPTIONAL
 * }
 *
 */
public class SignDataUpdateResp
    extends ASN1Object
{
    private ASN1Integer respValue;//respValue
    private ASN1OctetString hashValue;

    public static SignDataUpdateResp getInstance(Object _ob)
    {
        if (_ob instanceof SignDataUpdateResp)
        {
            return (SignDataUpdateResp)_ob;
        }
        else if (_ob instanceof ASN1Integer)
        {
            return new SignDataUpdateResp((ASN1Integer)_ob, null);
        }
        else if (_ob != null )
        {
            return new SignDataUpdateResp(ASN1Sequence.getInstance(_ob));
        }

        return null;
    }

    public SignDataUpdateResp(ASN1Integer _respValue, ASN1OctetString _hashValue) {
        respValue = _respValue;
        hashValue = _hashValue;
    }

    public SignDataUpdateResp(ASN1Sequence _seq)
    {
        Enumeration e = _seq.getObjects();

        respValue= (ASN1Integer)e.nextElement();
        


	    // Only context tag 0 is recognised, and it is unwrapped explicitly; an unknown tag throws
	    // IllegalArgumentException. Untagged elements pass through unused, and if [0] appears
	    // twice the later one wins.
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

        // Leaving out a null hash value keeps the sequence decodable, since the parser treats a
        // missing [0] as null.
        if (this.hashValue!=null)
        {
            v.add(new DERTaggedObject(true, 0, this.hashValue));
        }


        return new DERSequence(v);
    }
}
