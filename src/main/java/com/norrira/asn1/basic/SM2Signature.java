/*
 * Holds an SM2 signature as the integer pair R and S, and converts it to and from a DER SEQUENCE
 * of those two values with R first.
 */
package com.norrira.asn1.basic;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

public class SM2Signature extends ASN1Object{
	
	private ASN1Integer R;
	private ASN1Integer S;
	
	public static SM2Signature getInstance(Object obj) {
		if (obj instanceof SM2Signature) {
			return (SM2Signature) obj;
		}
		if (obj != null) {
			return new SM2Signature(ASN1Sequence.getInstance(obj));
		}
		return null;
	}


	public SM2Signature(ASN1Integer _R, ASN1Integer _S) {
		this.R = _R;
		this.S = _S;
	}
	
	public SM2Signature(ASN1Sequence seq) {

		@SuppressWarnings("unchecked")
		Enumeration<ASN1Integer> e = seq.getObjects();
		// Order matters: the first element becomes R and the second S. Elements after the second
		// are ignored, and a non-INTEGER element fails with a cast error when assigned.
		this.R = e.nextElement();
		this.S = e.nextElement();

	}

	/**R值
	 *		
	 */
	public ASN1Integer getR() {
		return this.R;
	}
	
	/**S值
	 *		
	 */
	public ASN1Integer getS() {
		return this.S;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(this.R);
		v.add(this.S);
		return new DERSequence(v);
	}
}
