/*
 * Wraps a request in its outer envelope: a SEQUENCE of version, request type ID, the Request
 * CHOICE and a GeneralizedTime. The three-argument constructor leaves version at 0. Decoding reads
 * all four fields in fixed order and encoding always writes all four, so version is present on the
 * wire even at its default.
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

public class SVSRequest extends ASN1Object{

	/*
	 * SVSRequest ::= SEQUENCE{
		vesion				INTEGER,				-- 版本,DEFAULT 0
		reqType				INTEGER,				-- 密码功能ID
		request				Request,				
		reqTime				GeneralizedTime			-- 请求时间
	}
	*/
	private ASN1Integer version = new ASN1Integer(0L);
	private ASN1Integer reqType;
	private Request request;
	private ASN1GeneralizedTime reqTime;
	
	
	public static SVSRequest getInstance(Object obj) {
		if (obj instanceof SVSRequest) {
			return (SVSRequest) obj;
		}
		if (obj != null) {
			return new SVSRequest(ASN1Sequence.getInstance(obj));
		}
		return null;
	}


	
	/**
	 * Keeps the default version of 0.
	 */
	public SVSRequest(ASN1Integer _reqType, Request _request,ASN1GeneralizedTime _reqTime) {
		this.reqType = _reqType;
		this.request = _request;
		this.reqTime = _reqTime;
	}
	
	public SVSRequest(ASN1Integer _version,ASN1Integer _reqType, Request _request,ASN1GeneralizedTime _reqTime) {
		this.version = _version;
		this.reqType = _reqType;
		this.request = _request;
		this.reqTime = _reqTime;
	}
	
	
	public SVSRequest(ASN1Sequence seq) {
		@SuppressWarnings("unchecked")
		Enumeration<ASN1Primitive> e = seq.getObjects();
		// Decoding expects version as the first element; an encoding that omits it would shift
		// every field and fail the casts.
		this.version = (ASN1Integer)e.nextElement();
		this.reqType = (ASN1Integer)e.nextElement();
		// The third element must be a tagged object that Request.getInstance recognises, or
		// decoding throws.
		this.request =  Request.getInstance(e.nextElement());
		this.reqTime =  (ASN1GeneralizedTime)e.nextElement();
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
	public ASN1Integer getReqType() {
		return reqType;
	}
	
	/**请求对象
	 *		
	 */
	public Request getRequest() {
		return request;
	}
	
	/**请求时间
	 *		
	 */
	public ASN1GeneralizedTime getReqTime() {
		return reqTime;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(this.version);
		v.add(this.reqType);
		v.add(this.request);
		v.add(this.reqTime);
		return new DERSequence(v);
	}
}
