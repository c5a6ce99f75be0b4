/*
 * Holds a request that carries the status of several certificates, encoded as a DER SEQUENCE OF
 * PkixIssueItem with one item per certificate. Items keep the order they were given or parsed in.
 */
package com.norrira.protocol.publish.asn1;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/**
 * 证书状态入库请求
 */
public class PkixIssue extends ASN1Object {
	/*
	 * PkixIssue ::= SEQUENCE OF PkixIssueItem	-- 每张证书的状态
	 */
	private PkixIssueItem[] items;

	public static PkixIssue getInstance(Object o) {
		if (o instanceof PkixIssue) {
			return (PkixIssue) o;
		} else if (o != null) {
			return new PkixIssue(ASN1Sequence.getInstance(o));
		}
		return null;
	}

	public PkixIssue(PkixIssueItem[] _items) {
		// The array is cloned here and again in getItems, so an array the caller holds can't
		// change the items stored here.
		items = _items.clone();
	}

	public PkixIssue(ASN1Sequence seq) {
		// The array is sized from the sequence, so an empty sequence gives an empty array, and
		// every element must parse as a PkixIssueItem.
		items = new PkixIssueItem[seq.size()];
		Enumeration e = seq.getObjects();
		for (int i = 0; i < items.length; i++) {
			items[i] = PkixIssueItem.getInstance(e.nextElement());
		}
	}

	public PkixIssueItem[] getItems() {
		return items.clone();
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		return new DERSequence(items);
	}
}
