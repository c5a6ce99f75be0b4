/*
 * Holds two ASN.1 object identifier constants, sm_3 and sm2_with_sm3, each built once from its
 * dotted string.
 */
package com.norrira.identification.iki;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface IKIObjectIdentifiers {
	/**
	 * OID: sm_3 ::= 1.2.156.10197.1.401
	 */
	ASN1ObjectIdentifier sm_3 = new ASN1ObjectIdentifier("1.2.156.10197.1.401");

	/**
	 * OID: sm2_with_sm3 ::= 1.2.156.10197.1.501
	 */
	ASN1ObjectIdentifier sm2_with_sm3 = new ASN1ObjectIdentifier("1.2.156.10197.1.501");
}
