/*
 * Represents the request CHOICE: one of nineteen request bodies, each identified by a context tag
 * number from 0 to 18. getInstance reads the tag number, hands the tagged contents to that body
 * type's own getInstance and stores the tag and body together. toASN1Primitive wraps the stored
 * body back in an explicit tag with the same number. Raw bytes are first parsed to a primitive and
 * then take the same route, and SVSRequest decodes its request field through this class.
 */
package com.norrira.asn1.basic;

import com.norrira.asn1.cert.ExportCertReq;
import com.norrira.asn1.cert.ParseCertReq;
import com.norrira.asn1.cert.ValidateCertReq;
import com.norrira.asn1.signData.SignDataFinalReq;
import com.norrira.asn1.signData.SignDataInitReq;
import com.norrira.asn1.signData.SignDataReq;
import com.norrira.asn1.signData.SignDataUpdateReq;
import com.norrira.asn1.signData.VerifySignedDataFinalReq;
import com.norrira.asn1.signData.VerifySignedDataInitReq;
import com.norrira.asn1.signData.VerifySignedDataReq;
import com.norrira.asn1.signData.VerifySignedDataUpdateReq;
import com.norrira.asn1.signMessage.SignMessageFinalReq;
import com.norrira.asn1.signMessage.SignMessageInitReq;
import com.norrira.asn1.signMessage.SignMessageReq;
import com.norrira.asn1.signMessage.SignMessageUpdateReq;
import com.norrira.asn1.signMessage.VerifySignedMessageFinalReq;
import com.norrira.asn1.signMessage.VerifySignedMessageInitReq;
import com.norrira.asn1.signMessage.VerifySignedMessageReq;
import com.norrira.asn1.signMessage.VerifySignedMessageUpdateReq;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Choice;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERTaggedObject;

public class Request extends ASN1Object implements ASN1Choice {
	/*
	 * Request ::= CHOICE{
         *         exportCertReq		ExportCertReq,					-- 证书导出接口
         *         parseCertReq			ParseCertReq,					-- 证书解析接口
         *         validateCertReq		ValidateCertReq,				-- 证书验证接口			
         *         signDataReq			SignDataReq,					-- P1签名
         *         verifySignedDataReq	VerifySignedDataReq,			-- P1验签
         *         signDataInitReq		SignDataInitReq,				-- P1分步签名初始化
         *         signDataUpdateReq	SignDataUpdateReq,				-- P1分步签名更新
         *         signDataFinalReq		SignDataFinalReq,				-- P1分步签名结束
         *         verifySignedDataInitReq		VerifySignedDataInitReq,		-- P1分步验签初始化（接收方验签）
         *         verifySignedDataUpdateReq	VerifySignedDataUpdateReq,		-- P1分步验签更新（接收方验签）
         *         verifySignedDataFinalReq		VerifySignedDataFinalReq,		-- P1分步验签结束（接收方验签）
         *         signMessageReq		SignMessageReq,					-- (新)P1签名
         *         verifySignedMessageReq	VerifySignedMessageReq,		-- (新)P1验签
	 *         signMessageInitReq		SignMessageInitReq,				-- (新)P1分步签名初始化
	 *         signMessageUpdateReq		SignMessageUpdateReq,			-- (新)P1分步签名更新
	 *         signMessageFinalReq		SignMessageFinalReq,			-- (新)P1分步签名结束
	 *         verifySignedMessageInitReq		VerifySignedMessageInitReq,	-- (新)P1分步验签初始化（接收方验签）
	 *         verifySignedMessageUpdateReq		VerifySignedMessageUpdateReq,	-- (新)P1分步验签更新（接收方验签）
	 *         verifySignedMessageFinalReq		VerifySignedMessageFinalReq	-- (新)P1分步验签结束（接收方验签）
         *     }
	 */
	public static final int exportCertReq=0;
	/**
	 * These numbers serve both as the switch labels in getInstance and as the value stored in tag
	 * and written on encoding, so each must match the number its body is encoded under;
	 * renumbering one changes the wire format for that alternative.
	 */
	public static final int parseCertReq = 1;
	public static final int validateCertReq = 2;
	public static final int signDataReq = 3;
	public static final int verifySignedDataReq = 4;
	public static final int signDataInitReq = 5;
	public static final int signDataUpdateReq = 6;
	public static final int signDataFinalReq=7;
	public static final int verifySignedDataInitReq = 8;
	public static final int verifySignedDataUpdateReq = 9;
	public static final int verifySignedDataFinalReq=10;
	public static final int signMessageReq = 11;
	public static final int verifySignedMessageReq = 12;
	public static final int signMessageInitReq = 13;
	public static final int signMessageUpdateReq = 14;
	public static final int signMessageFinalReq=15;
	public static final int verifySignedMessageInitReq = 16;
	public static final int verifySignedMessageUpdateReq = 17;
	public static final int verifySignedMessageFinalReq=18;
	/**
	 * The chosen body, either decoded into its own type by getInstance or supplied by the caller;
	 * its concrete type is fixed by tag.
	 */
	private ASN1Encodable obj;// 存放对象
	private int tag;// 标签 0-18 
	

	/**
	 * Nothing checks that tag fits the type of obj, and toASN1Primitive writes whatever pair is
	 * given, so callers must pass the matching constant, e.g. signDataReq (3) with a SignDataReq.
	 */
	public Request(int tag, ASN1Encodable obj) {
		this.obj = obj;
		this.tag = tag;
	}

	public static Request getInstance(Object obj) {

		// Null comes back as null, and an existing Request is returned as is rather than rebuilt.
		if (obj == null || obj instanceof Request) {
			return (Request) obj;
		} else if (obj instanceof ASN1TaggedObject) {
			ASN1TaggedObject tagObj = (ASN1TaggedObject) obj;
			// Example: an input tagged [5] is routed to SignDataInitReq.getInstance with the
			// contents found under the tag.
			int tag = tagObj.getTagNo();
			switch (tag) {
			case exportCertReq:
				return new Request(tag, ExportCertReq.getInstance(tagObj.getObject()));
			case parseCertReq:
				return new Request(tag, ParseCertReq.getInstance(tagObj.getObject()));
			case validateCertReq:
				return new Request(tag, ValidateCertReq.getInstance(tagObj.getObject()));
			case signDataReq:
				return new Request(tag, SignDataReq.getInstance(tagObj.getObject()));
			case verifySignedDataReq:
				return new Request(tag, VerifySignedDataReq.getInstance(tagObj.getObject()));
			case signDataInitReq:
				return new Request(tag, SignDataInitReq.getInstance(tagObj.getObject()));
			case signDataUpdateReq:
				return new Request(tag, SignDataUpdateReq.getInstance(tagObj.getObject()));
			case signDataFinalReq:
				return new Request(tag, SignDataFinalReq.getInstance(tagObj.getObject()));
			case verifySignedDataInitReq:
				return new Request(tag, VerifySignedDataInitReq.getInstance(tagObj.getObject()));
			case verifySignedDataUpdateReq:
				return new Request(tag, VerifySignedDataUpdateReq.getInstance(tagObj.getObject()));
			case verifySignedDataFinalReq:
				return new Request(tag, VerifySignedDataFinalReq.getInstance(tagObj.getObject()));
			case signMessageReq:
				return new Request(tag, SignMessageReq.getInstance(tagObj.getObject()));
			case verifySignedMessageReq:
				return new Request(tag, VerifySignedMessageReq.getInstance(tagObj.getObject()));
			case signMessageInitReq:
				return new Request(tag, SignMessageInitReq.getInstance(tagObj.getObject()));
			case signMessageUpdateReq:
				return new Request(tag, SignMessageUpdateReq.getInstance(tagObj.getObject()));
			case signMessageFinalReq:
				return new Request(tag, SignMessageFinalReq.getInstance(tagObj.getObject()));
			case verifySignedMessageInitReq:
				return new Request(tag, VerifySignedMessageInitReq.getInstance(tagObj.getObject()));
			case verifySignedMessageUpdateReq:
				return new Request(tag, VerifySignedMessageUpdateReq.getInstance(tagObj.getObject()));
			case verifySignedMessageFinalReq:
				return new Request(tag, VerifySignedMessageFinalReq.getInstance(tagObj.getObject()));
			}
		}
		// A tag number outside 0-18 leaves the switch without returning and, since a tagged object
		// is not a byte array, falls through to the exception below.
		if (obj instanceof byte[]) {
			try {
				// The parsed primitive is fed back into this method, so the bytes must decode to a
				// tagged object with a known tag number.
				return Request.getInstance(ASN1Primitive.fromByteArray((byte[]) obj));
			} catch (IOException e) {
				throw new IllegalArgumentException("unable to parse encoded general name");
			}
		}
		throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
	}

	public static Request getInstance(ASN1TaggedObject tagObj, boolean explicit) {
		return Request.getInstance(ASN1TaggedObject.getInstance(tagObj, true));
	}

	/**
	 * Callers read this number to learn which body type getObj holds and so what to cast it to.
	 */
	public int getTag() {
		return tag;
	}

	public ASN1Encodable getObj() {
		return obj;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		// Explicit tagging keeps the body's own encoding whole inside the tag, which is the form
		// getInstance unwraps through tagObj.getObject().
		return new DERTaggedObject(true, tag, obj);
	}

}
