/*
 * Declares ASN.1 object identifiers as interface constants using Bouncy Castle's
 * ASN1ObjectIdentifier, most of them built by appending arcs to the sm prefix. For example,
 * sm_2_encrypt appends .3 to the dotted text of sm_2, giving 1.2.156.10197.1.301.3. content_type
 * stays a plain String, while data is its .1 child.
 */
package com.norrira.constant;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface ObjectIdentifiers {
	/**
	 * OID: ecc_pub_key ::= 1.2.840.10045.2.1
	 */
	ASN1ObjectIdentifier ecc_pub_key = new ASN1ObjectIdentifier("1.2.840.10045.2.1");

	/**
	 * 国家密码局标识
	 */
	String sm = "1.2.156.10197.1";

	/**
	 * OID: sm_puk_combined ::= 1.2.156.10197.1.300.2
	 */
	ASN1ObjectIdentifier sm_puk_combined = new ASN1ObjectIdentifier(sm + ".300.2");

	ASN1ObjectIdentifier sm_2 = new ASN1ObjectIdentifier(sm + ".301");

	ASN1ObjectIdentifier sm_2_encrypt=new ASN1ObjectIdentifier(sm_2+ ".3");

	ASN1ObjectIdentifier sm_4=new ASN1ObjectIdentifier(sm+ ".104");

	/**
	 * OID: content_type ::= 1.2.156.10197.6.1.4.2
	 */
	String content_type = "1.2.156.10197.6.1.4.2";

	ASN1ObjectIdentifier data = new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.1");

	
}// ObjectIdentifiers
