/*
 * Wraps a response in its outer envelope: a SEQUENCE of version, response type ID, the Respond
 * CHOICE and a GeneralizedTime, mirroring the request envelope. Without an explicit version the
 * object keeps 0. Decoding takes all four elements in order and encoding always emits all four,
 * including a version of 0.
 */
package com.norrira.asn1.basic;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

public class SVSRespond extends ASN1Object{

	/**
	 * SVSRespond ::= SEQUENCE{
	   vesion				INTEGER,				-- 版本,DEFAULT 0
	   respType				INTEGER,				-- 密码功能ID
	   respond				Respond,				
	   respTime				GeneralizedTime			-- 应答时间
	  }
	*/
	
	private ASN1Integer version = new ASN1Integer(0L);
	private ASN1Integer respType;
	private Respond respond;
	private ASN1GeneralizedTime respTime;
	
	public static SVSRespond getInstance(Object obj) {
		if (obj instanceof SVSRespond) {
			return (SVSRespond) obj;
		}
		if (obj != null) {
			return new SVSRespond(ASN1Sequence.getInstance(obj));
		}
		return null;
	}
	
	/**
	 * Leaves version at its default of 0.
	 */
	public SVSRespond(ASN1Integer _respType, Respond _respond, ASN1GeneralizedTime _respTime) {
		this.respType = _respType;
		this.respond = _respond;
		this.respTime = _respTime;

	}
	public SVSRespond(ASN1Integer _version,ASN1Integer _respType, Respond _respond,ASN1GeneralizedTime _respTime) {
		this.version = _version;
		this.respType = _respType;
		this.respond = _respond;
		this.respTime = _respTime;
	}
	
	public SVSRespond(ASN1Sequence seq) {
		@SuppressWarnings("unchecked")
		Enumeration<ASN1Primitive> e = seq.getObjects();
		// Version must be present as the first element; omitting it would misalign the remaining
		// casts.
		this.version = (ASN1Integer)e.nextElement();
		this.respType = (ASN1Integer)e.nextElement();
		// The third element is handed to Respond.getInstance, which requires a tagged object
		// numbered 0 to 19, with 19 for an error reply.
		this.respond =  Respond.getInstance(e.nextElement());
		this.respTime =  (ASN1GeneralizedTime)e.nextElement();
 	}
	
	/**版本
	 *		
	 */
	public ASN1Integer getVersion() {
		return version;
	}
	
	/**密码功能ID
	 *		
	 */
	public ASN1Integer getRespType() {
		return respType;
	}
	
	/**应答对象
	 *		
	 */
	public Respond getRespond() {
		return respond;
	}
	
	/**应答时间
	 *		
	 */
	public ASN1GeneralizedTime getRespTime() {
		return respTime;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(this.version);
		v.add(this.respType);
		v.add(this.respond);
		v.add(this.respTime);
		return new DERSequence(v);
	}
}
