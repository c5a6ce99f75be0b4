/*
 * Represents a verify-init request that starts with a method code, continues with up to three
 * explicitly tagged optional fields (a public key [0], a signer ID length [1] and a signer ID
 * [2]), and ends with an input length and input bytes. The sequence constructor finds the optional
 * part by scanning tagged elements until the first untagged one, which marks the input length.
 * toASN1Primitive writes the optional fields that are present in tag order, between the fixed
 * leading and trailing fields, giving three to six elements.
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
 * HSMVerifySignedDataInitReq  ::= SEQUENCE {
 *     signMethod   INTEGER,
 *     signerPublicKey [0] OCTET STRING OPTIONAL,
 *     signerIDLen  [1] INTEGER OPTIONAL,
 *     signerID     [2] OCTET STRING OPTIONAL,
 *     inDataLen    INTEGER,
 *     inData       OCTET STRING
 * }
 *
 */
public class VerifySignedDataInitReq
    extends ASN1Object
{
    private ASN1Integer signMethod;//signMethod
    private ASN1OctetString signerPublicKey;
    private ASN1Integer signerIDLen;
    private ASN1OctetString signerID;
    private ASN1Integer inDataLen;
    private ASN1OctetString inData;

    public static VerifySignedDataInitReq getInstance(Object _ob)
    {
        if (_ob instanceof VerifySignedDataInitReq)
        {
            return (VerifySignedDataInitReq)_ob;
        }
        else if (_ob != null )
        {
            return new VerifySignedDataInitReq(ASN1Sequence.getInstance(_ob));
        }

        return null;
    }

    public VerifySignedDataInitReq(ASN1Integer _signMethod, ASN1OctetString _signerPublicKey, ASN1Integer _signerIDLen
                                   , ASN1OctetString _signerID, ASN1Integer _inDataLen, ASN1OctetString _inData) {
        signMethod = _signMethod;
        signerPublicKey = _signerPublicKey;
        signerIDLen = _signerIDLen;
        signerID = _signerID;
    	inDataLen = _inDataLen;
        inData = _inData;
    }

    public VerifySignedDataInitReq(ASN1Sequence _seq)
    {
        Enumeration e = _seq.getObjects();

        signMethod= (ASN1Integer)e.nextElement();

	    // Tags 0, 1 and 2 may come in any order or be absent, and each is unwrapped explicitly to
	    // match the encoder. An unknown tag throws IllegalArgumentException, and a repeated tag
	    // keeps the last value. Example: signMethod, [2] id, 10, data sets only signerID, then
	    // takes 10 as inDataLen.
	    while (e.hasMoreElements())
	    {
	        ASN1Primitive o = (ASN1Primitive)e.nextElement();

	        if (o instanceof ASN1TaggedObject)
	        {
		        ASN1TaggedObject tagged = (ASN1TaggedObject)o;
		
		        switch (tagged.getTagNo())
		        {
					case 0:
						this.signerPublicKey = ASN1OctetString.getInstance(tagged,true);
						break;
	                case 1:
	                	this.signerIDLen = ASN1Integer.getInstance(tagged,true);
		                break;
	                case 2:
	                	this.signerID = ASN1OctetString.getInstance(tagged,true);
	                	break;
	                default:
	                    throw new IllegalArgumentException("unknown tag value "+tagged.getTagNo());
		        }
	        }
	        else
	        {
		        this.inDataLen = (ASN1Integer)o;
		        // Breaking here leaves the enumeration positioned at inData for the positional
		        // read below.
		        break;
	        }

	    }

        // If no untagged element follows the tags, inDataLen stays null and this call throws
        // NoSuchElementException.
        inData= (ASN1OctetString)e.nextElement();
    }


    public ASN1Integer getSignMethod() {
        return signMethod;
    }
    
    public ASN1OctetString getSignerPublicKey() {
        return signerPublicKey;
    }
    
    public ASN1Integer getSignerIDLen() {
        return signerIDLen;
    }

    public ASN1OctetString getSignerID() {
        return signerID;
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

        if (this.signerPublicKey!=null)
        {
            v.add(new DERTaggedObject(true, 0, this.signerPublicKey));
        }
        
        // signerIDLen and signerID are written independently of each other, and the stored length
        // is not checked against the ID bytes.
        if (this.signerIDLen!=null)
        {
	        v.add(new DERTaggedObject(true, 1, this.signerIDLen));
        }

        if (this.signerID!=null)
        {
            v.add(new DERTaggedObject(true, 2, this.signerID));
        }

        v.add(this.inDataLen);
        v.add(this.inData);

        return new DERSequence(v);
    }
}
