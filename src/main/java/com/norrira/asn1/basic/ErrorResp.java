/*
 * Models an error reply as an ASN.1 SEQUENCE of an INTEGER code and an optional octet-string
 * message, and converts it both ways between the Java object and its DER form. getInstance routes
 * raw input to one of the two constructors: the sequence constructor decodes, and toASN1Primitive
 * encodes. Both decoding and encoding put the message under explicit context tag 0, so an object
 * read from bytes re-encodes to the same layout.
 */
package com.norrira.asn1.basic;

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

public class ErrorResp extends ASN1Object{
	//*	ERROR				::= SEQUENCE{
					//*		  respValue		   INTEGER,
					//*		  respMessage	   OCTET STRING OPTIONAL}. -- ASCII Transfer code
	private ASN1Integer respValue;
	private ASN1OctetString respMessage; 
	
	public static ErrorResp getInstance(
			Object obj)
	{
		if (obj instanceof ErrorResp)
		{
			return (ErrorResp)obj;
		}
		else if (obj instanceof ASN1Integer)
		{
			// A bare INTEGER is taken as an error with no message, leaving respMessage null.
			return new ErrorResp((ASN1Integer)obj,null);
		}
		else if (obj != null)
		{
			return new ErrorResp(ASN1Sequence.getInstance(obj));
		}
		return null;
	}
	
	public ErrorResp(ASN1Integer _respValue, ASN1OctetString _respMessage) {
		respValue = _respValue;
		respMessage = _respMessage;
	}

	public ErrorResp(
			ASN1Sequence seq)
	{
		@SuppressWarnings("unchecked")
		Enumeration<ASN1Primitive> e = seq.getObjects();
		// The first element must be the INTEGER code; any other type fails this cast.
		this.respValue = (ASN1Integer)e.nextElement();
		while (e.hasMoreElements()){
			ASN1Primitive o = e.nextElement();
			// Untagged extra elements are skipped without error; a tagged element with any number
			// other than 0 throws.
			if(o instanceof ASN1TaggedObject){
				ASN1TaggedObject tagObj = ((ASN1TaggedObject)o);
				switch (tagObj.getTagNo()) {
				case 0:
					this.respMessage =ASN1OctetString.getInstance(tagObj, true);
					break;
				default:
					throw new IllegalArgumentException("unknown tag value " + tagObj.getTagNo());
				}
			}
		}
	}
	
	public ASN1Integer getRespValue() {
		return respValue;
	}
	
	public ASN1OctetString getRespMessage() {
		return respMessage;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();  
		v.add(this.respValue);
		if (this.respMessage != null) {
			v.add(new DERTaggedObject(true,0,this.respMessage));
		}
		return new DERSequence(v);
	}
}
