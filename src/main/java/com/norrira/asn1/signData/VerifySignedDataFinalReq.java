/*
 * Models a final-step verify request whose mandatory fields surround two optional, explicitly
 * tagged ones: a certificate under [0] and a serial-number octet string under [1]. Decoding reads
 * the method code and type by position, then scans tagged elements until the first untagged one,
 * which it treats as the hash length. It then reads the hash, signature and verify level by
 * position. toASN1Primitive mirrors this, inserting each tagged field only when it is non-null,
 * [0] before [1], so an encoded request holds between six and eight elements.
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
import org.bouncycastle.asn1.x509.Certificate;

/**
 * HSMVerifySignedDataFinalReq  ::= SEQUENCE {
 *     signMethod   INTEGER,
 *     type         INTEGER,
 *     cert         [0] Certificate OPTIONAL,
 *     certSN       [1] OCTET STRING OPTIONAL,
 *     hashValueLen INTEGER,
 *     hashValue    OCTET STRING,
 *     signature    OCTET STRING,
 *     verifyLevel  INTEGER
 * }
 *
 */
public class VerifySignedDataFinalReq
    extends ASN1Object
{
    private ASN1Integer signMethod;//signMethod
    private ASN1Integer type;
    private Certificate cert;
    private ASN1OctetString certSN;
    private ASN1Integer hashValueLen;
    private ASN1OctetString hashValue;
    private ASN1OctetString signature;//signature
    private ASN1Integer verifyLevel;

    public static VerifySignedDataFinalReq getInstance(Object _ob)
    {
        if (_ob instanceof VerifySignedDataFinalReq)
        {
            return (VerifySignedDataFinalReq)_ob;
        }
        else if (_ob != null )
        {
            return new VerifySignedDataFinalReq(ASN1Sequence.getInstance(_ob));
        }

        return null;
    }

    public VerifySignedDataFinalReq(ASN1Integer _signMethod, ASN1Integer _type, Certificate _cert,
                                    ASN1OctetString _certSN, ASN1Integer _hashValueLen,
                                    ASN1OctetString _hashValue, ASN1OctetString _signature, ASN1Integer _verifyLevel) {
        signMethod = _signMethod;
        type = _type;
        cert = _cert;
        certSN = _certSN;
        hashValueLen = _hashValueLen;
        hashValue = _hashValue;
        signature = _signature;
        verifyLevel = _verifyLevel;
    }

    public VerifySignedDataFinalReq(ASN1Sequence _seq)
    {
        Enumeration e = _seq.getObjects();

        signMethod= (ASN1Integer)e.nextElement();
        type= (ASN1Integer)e.nextElement();

	    // The loop lets [0] and [1] appear in either order, alone or not at all, and exits on the
	    // first untagged element. Example: signMethod, type, [1] serial, 32, hash, sig, level
	    // leaves cert null, sets certSN, and takes 32 as hashValueLen. Tags other than 0 and 1
	    // throw IllegalArgumentException, and a repeated tag overwrites the earlier value.
	    while (e.hasMoreElements())
	    {
	        ASN1Primitive o = (ASN1Primitive)e.nextElement();

	        if (o instanceof ASN1TaggedObject)
	        {
		        ASN1TaggedObject tagged = (ASN1TaggedObject)o;
		
		        switch (tagged.getTagNo())
		        {
					case 0:
						this.cert = Certificate.getInstance(tagged, true);
						break;
	                case 1:
	                	this.certSN = ASN1OctetString.getInstance(tagged,true);
	                	break;
	                default:
	                    throw new IllegalArgumentException("unknown tag value "+tagged.getTagNo());
		        }
	        }
	        else
	        {
	        	// The first untagged element is cast to INTEGER here. The break is needed so that
	        	// the three remaining fields are read by position below rather than by this loop.
	        	this.hashValueLen = (ASN1Integer)o;
	        	break;
	        }

	    }

        // If the loop ran out of elements without finding an untagged one, hashValueLen stays null
        // and this call throws NoSuchElementException. Missing trailing fields fail the same way.
        hashValue= (ASN1OctetString)e.nextElement();
        signature= (ASN1OctetString)e.nextElement();
        verifyLevel= (ASN1Integer)e.nextElement();
    }


    public ASN1Integer getSignMethod() {
        return signMethod;
    }

    public ASN1Integer getType() {
        return type;
    }

    public Certificate getCert() {
        return cert;
    }

    public ASN1OctetString getCertSN() {
        return certSN;
    }
    
    public ASN1Integer getHashValueLen() {
        return hashValueLen;
    }
    
    public ASN1OctetString getHashValue() {
        return hashValue;
    }

    public ASN1OctetString getSignature() {
        return signature;
    }
    
    public ASN1Integer getVerifyLevel() {
        return verifyLevel;
    }

    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();


        v.add(this.signMethod);
        v.add(this.type);

        if (this.cert!=null)
        {
            v.add(new DERTaggedObject(true, 0, this.cert));
        }
        
        if (this.certSN!=null)
        {
            v.add(new DERTaggedObject(true, 1, this.certSN));
        }
        
        v.add(this.hashValueLen);
        v.add(this.hashValue);
        v.add(this.signature);
        v.add(this.verifyLevel);

        return new DERSequence(v);
    }
}
