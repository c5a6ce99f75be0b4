/*
 * Represents the response CHOICE: one of twenty response bodies tagged 0 to 19, where 0-18 mirror
 * the request alternatives and 19 carries an ErrorResp. getInstance reads the context tag number,
 * passes the tagged contents to that body type's getInstance and keeps the tag and body together.
 * toASN1Primitive re-wraps the body in an explicit tag of the same number. Byte arrays are parsed
 * first and then decoded the same way, and SVSRespond decodes its respond field through this
 * class.
 */
package com.norrira.asn1.basic;

import com.norrira.asn1.cert.ExportCertResp;
import com.norrira.asn1.cert.ParseCertResp;
import com.norrira.asn1.cert.ValidateCertResp;
import com.norrira.asn1.signData.SignDataFinalResp;
import com.norrira.asn1.signData.SignDataInitResp;
import com.norrira.asn1.signData.SignDataResp;
import com.norrira.asn1.signData.SignDataUpdateResp;
import com.norrira.asn1.signData.VerifySignedDataFinalResp;
import com.norrira.asn1.signData.VerifySignedDataInitResp;
import com.norrira.asn1.signData.VerifySignedDataResp;
import com.norrira.asn1.signData.VerifySignedDataUpdateResp;
import com.norrira.asn1.signMessage.SignMessageFinalResp;
import com.norrira.asn1.signMessage.SignMessageInitResp;
import com.norrira.asn1.signMessage.SignMessageResp;
import com.norrira.asn1.signMessage.SignMessageUpdateResp;
import com.norrira.asn1.signMessage.VerifySignedMessageFinalResp;
import com.norrira.asn1.signMessage.VerifySignedMessageInitResp;
import com.norrira.asn1.signMessage.VerifySignedMessageResp;
import com.norrira.asn1.signMessage.VerifySignedMessageUpdateResp;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Choice;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERTaggedObject;

public class Respond extends ASN1Object implements ASN1Choice {
	/*
	 * Respond ::= CHOICE{
         *		exportCertResp		ExportCertResp,					-- 证书导出接口
         *		parseCertResp		ParseCertResp,					-- 证书解析接口
         *		validateCertResp	ValidateCertResp,				-- 证书验证接口
         *		signDataResp		SignDataResp,					-- P1签名应答
         *		verifySignedDataResp	VerifySignedDataResp,			-- P1验签应答
         *		signDataInitResp	SignDataInitResp,				-- P1分步签名初始化应答
         *		signDataUpdateResp	SignDataUpdateResp,				-- P1分步签名更新应答
         *		signDataFinalResp	SignDataFinalResp,				-- P1分步签名结束应答
         *		verifySignedDataInitResp	VerifySignedDataInitResp,	-- P1分步验签初始化（接收方验签）应答
         *		verifySignedDataUpdateResp	VerifySignedDataUpdateResp,	-- P1分步验签更新（接收方验签）应答
         *		verifySignedDataFinalResp	VerifySignedDataFinalResp,	-- P1分步验签结束（接收方验签）应答
         *		signMessageResp		SignMessageResp,				--(新)P1签名应答
         *		verifySignedMessageResp	VerifySignedMessageResp,	--(新)P1验签应答
         *		signMessageInitResp	SignMessageInitResp,			--(新)P1分步签名初始化应答
         *		signMessageUpdateResp	SignMessageUpdateResp,		--(新)P1分步签名更新应答
         *		signMessageFinalResp	SignMessageFinalResp,		--(新)P1分步签名结束应答
         *		verifySignedMessageInitResp		VerifySignedMessageInitResp,	--(新)P1分步验签初始化（接收方验签）应答
         *		verifySignedMessageUpdateResp	VerifySignedMessageUpdateResp,	--(新)P1分步验签更新（接收方验签）应答
         *		verifySignedMessageFinalResp	VerifySignedMessageFinalResp,	--(新)P1分步验签结束（接收方验签）应答
         *		errorResp			ErrorResp					-- 	错误应答
         *   }
	 */

	public static final int exportCertResp=0;
	/**
	 * These numbers act both as the case labels in getInstance and as the tag written on encoding,
	 * so changing one changes the wire layout of that alternative.
	 */
	public static final int parseCertResp = 1;
	public static final int validateCertResp = 2;
	public static final int signDataResp = 3;
	public static final int verifySignedDataResp = 4;
	public static final int signDataInitResp = 5;
	public static final int signDataUpdateResp = 6;
	public static final int signDataFinalResp=7;
	public static final int verifySignedDataInitResp = 8;
	public static final int verifySignedDataUpdateResp = 9;
	public static final int verifySignedDataFinalResp=10;
	public static final int signMessageResp = 11;
	public static final int verifySignedMessageResp = 12;
	public static final int signMessageInitResp = 13;
	public static final int signMessageUpdateResp = 14;
	public static final int signMessageFinalResp=15;
	public static final int verifySignedMessageInitResp = 16;
	public static final int verifySignedMessageUpdateResp = 17;
	public static final int verifySignedMessageFinalResp=18;
	/**
	 * Tag 19 is the one alternative with no request counterpart; it carries an ErrorResp body.
	 */
	public static final int errorResp = 19;
	/**
	 * Holds the decoded body; which type it is depends on tag.
	 */
	private ASN1Encodable obj;// 存放具体响应对象
	private int tag;// 标签 0-19 
	

	/**
	 * Nothing checks that tag fits obj; the caller must pair them, e.g. errorResp (19) with an
	 * ErrorResp.
	 */
	public Respond(int tag, ASN1Encodable obj) {
		this.obj = obj;
		this.tag = tag;
	}

	public static Respond getInstance(Object obj) {

		// Null yields null, and an existing Respond is returned unchanged rather than rebuilt.
		if (obj == null || obj instanceof Respond) {
			return (Respond) obj;
		} else if (obj instanceof ASN1TaggedObject) {
			ASN1TaggedObject tagObj = (ASN1TaggedObject) obj;
			// Example: contents under [19] go to ErrorResp.getInstance, which also accepts a bare
			// INTEGER and builds an error without a message.
			int tag = tagObj.getTagNo();
			switch (tag) {
			case exportCertResp:
				return new Respond(tag, ExportCertResp.getInstance(tagObj.getObject()));
			case parseCertResp:
				return new Respond(tag, ParseCertResp.getInstance(tagObj.getObject()));
			case validateCertResp:
				return new Respond(tag, ValidateCertResp.getInstance(tagObj.getObject()));
			case signDataResp:
				return new Respond(tag, SignDataResp.getInstance(tagObj.getObject()));
			case verifySignedDataResp:
				return new Respond(tag, VerifySignedDataResp.getInstance(tagObj.getObject()));
			case signDataInitResp:
				return new Respond(tag, SignDataInitResp.getInstance(tagObj.getObject()));
			case signDataUpdateResp:
				return new Respond(tag, SignDataUpdateResp.getInstance(tagObj.getObject()));
			case signDataFinalResp:
				return new Respond(tag, SignDataFinalResp.getInstance(tagObj.getObject()));
			case verifySignedDataInitResp:
				return new Respond(tag, VerifySignedDataInitResp.getInstance(tagObj.getObject()));
			case verifySignedDataUpdateResp:
				return new Respond(tag, VerifySignedDataUpdateResp.getInstance(tagObj.getObject()));
			case verifySignedDataFinalResp:
				return new Respond(tag, VerifySignedDataFinalResp.getInstance(tagObj.getObject()));
			case signMessageResp:
				return new Respond(tag, SignMessageResp.getInstance(tagObj.getObject()));
			case verifySignedMessageResp:
				return new Respond(tag, VerifySignedMessageResp.getInstance(tagObj.getObject()));
			case signMessageInitResp:
				return new Respond(tag, SignMessageInitResp.getInstance(tagObj.getObject()));
			case signMessageUpdateResp:
				return new Respond(tag, SignMessageUpdateResp.getInstance(tagObj.getObject()));
			case signMessageFinalResp:
				return new Respond(tag, SignMessageFinalResp.getInstance(tagObj.getObject()));
			case verifySignedMessageInitResp:
				return new Respond(tag, VerifySignedMessageInitResp.getInstance(tagObj.getObject()));
			case verifySignedMessageUpdateResp:
				return new Respond(tag, VerifySignedMessageUpdateResp.getInstance(tagObj.getObject()));
			case verifySignedMessageFinalResp:
				return new Respond(tag, VerifySignedMessageFinalResp.getInstance(tagObj.getObject()));
			case errorResp:
				return new Respond(tag, ErrorResp.getInstance(tagObj.getObject()));
			}
		}
		// Unknown tag numbers drop out of the switch and, not being byte arrays, end in the
		// exception below.
		if (obj instanceof byte[]) {
			try {
				// The parsed primitive re-enters this method and must itself be a tagged object
				// numbered 0 to 19.
				return Respond.getInstance(ASN1Primitive.fromByteArray((byte[]) obj));
			} catch (IOException e) {
				throw new IllegalArgumentException("unable to parse encoded general name");
			}
		}
		throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
	}

	public static Respond getInstance(ASN1TaggedObject tagObj, boolean explicit) {
		return Respond.getInstance(ASN1TaggedObject.getInstance(tagObj, true));
	}

	/**
	 * Callers read this tag to learn which body type getObj returns, e.g. 19 means an ErrorResp.
	 */
	public int getTag() {
		return tag;
	}

	public ASN1Encodable getObj() {
		return obj;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		// Explicit tagging leaves the body's own encoding whole inside the tag, matching how
		// getInstance unwraps it.
		return new DERTaggedObject(true, tag, obj);
	}
}
