/*
 * Builds an OCSP request for a non-empty list of target certificates. The constructor computes the
 * TBSRequest at once: each target gets a CertID with SM3 hashes of its issuer name and of the
 * issuer certificate's public key, and the signing certificate's subject becomes the requestor
 * name when one is given. Extensions passed to addExtension accumulate in a generator and are
 * merged into the TBSRequest only when build runs. build(ContentSigner) DER-encodes the
 * TBSRequest, signs it and embeds the signing certificate; build() returns an unsigned request.
 */
package com.norrira.ocsp;

import com.norrira.identification.iki.IKIObjectIdentifiers;
import com.norrira.util.SM3Digest;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DEROutputStream;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.ocsp.CertID;
import org.bouncycastle.asn1.ocsp.OCSPRequest;
import org.bouncycastle.asn1.ocsp.Request;
import org.bouncycastle.asn1.ocsp.Signature;
import org.bouncycastle.asn1.ocsp.TBSRequest;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.operator.ContentSigner;

public class OCSPRequestBuilder {
	/**
	 * Null when the two-argument constructor was used, in which case build(ContentSigner) throws
	 * instead of signing.
	 */
	private Certificate signCert;
	/**
	 * Set by the constructor and replaced by build whenever extensions have been added.
	 */
	private TBSRequest tbsRequest;
	private OCSPRequest ocspRequest;
	/**
	 * Collects extensions from addExtension until build copies them into the TBSRequest.
	 */
	private ExtensionsGenerator requestExtensions;
	/**
	 * 构造方法一
	 * @param reqCertificates 撤销证书对象集合
	 * @param signCertificate 签名证书对象，不能为空
	 * @param pkCertificate 签发者证书公钥
	 */
	public OCSPRequestBuilder(List<Certificate> reqCertificates,Certificate signCertificate,Certificate pkCertificate) {
		// A null list and an empty list are rejected alike with NullPointerException.
		if(null==reqCertificates||reqCertificates.size()==0) {
			throw new NullPointerException("OCSPRequestBuilder reqCertificates null");
		}
		if(null==signCertificate) {
			throw new NullPointerException("OCSPRequestBuilder signCertificate null");
		}
		this.signCert=signCertificate;
		// pkCertificate's public key is hashed into every CertID, so it must be non-null here.
		this.tbsRequest=getTBSRequest(reqCertificates,signCertificate,pkCertificate);
		this.requestExtensions=new ExtensionsGenerator();
	}
	/**
	 * 构造方法二
	 * @param reqCertificates 撤销证书对象集合
	 * @param pkCertificate 签发者证书公钥
	 */
	public OCSPRequestBuilder(List<Certificate> reqCertificates,Certificate pkCertificate) {
		if(null==reqCertificates||reqCertificates.size()==0) {
			throw new NullPointerException("OCSPRequestBuilder reqCertificates null");
		}
		// No requestor name and no signing certificate, so only the unsigned build() can succeed
		// on this instance.
		this.tbsRequest=getTBSRequest(reqCertificates,null,pkCertificate);
		this.requestExtensions=new ExtensionsGenerator();
	}
	/**
	 * 添加单个扩展
	 * @param extension 请求扩展
	 * @return OCSPRequestBuilder
	 */
	public OCSPRequestBuilder addExtension(Extension extension) {
		// The extension is only recorded here; a request already returned by build does not
		// change.
		requestExtensions.addExtension(extension);
		return this;
	}
	/**
	 * 构造OCSP请求对象,含签名
	 * @param contentSigner {@link org.bouncycastle.operator.ContentSigner}
	 * @return OCSP请求对象
	 * @throws IOException
	 */
	public OCSPRequest build(ContentSigner contentSigner) throws IOException {
		if(null==signCert) {
			throw new NullPointerException("signCert no add data");
		}
		// TBSRequest has no setters, so a new one is made that keeps the requestor name and
		// request list and adds the extensions.
		if(!requestExtensions.isEmpty()) {
			this.tbsRequest=new TBSRequest(tbsRequest.getRequestorName(),tbsRequest.getRequestList(),requestExtensions.generate());	
		}
		this.ocspRequest=generateFullOCSPRequest(tbsRequest,contentSigner);
		return this.ocspRequest;
	}
	/**
	 * 构造OCSP请求对象,不含签名
	 * @return OCSP请求对象
	 * @throws IOException
	 */
	public OCSPRequest build() throws IOException {
		if(!requestExtensions.isEmpty()) {
			this.tbsRequest=new TBSRequest(tbsRequest.getRequestorName(),tbsRequest.getRequestList(),requestExtensions.generate());	
		}
		this.ocspRequest=generateFullOCSPRequest(tbsRequest,null);
		return this.ocspRequest;
	}
	/***
	 * 构造待签名主体
	 * @param reqCertificates 撤销证书对象
	 * @param signCert 签名证书对象
	 * @param pkCertificate 证书公钥信息
	 * @return 待签名主体
	 */
	private TBSRequest getTBSRequest(List<Certificate> reqCertificates,Certificate signCert,Certificate pkCertificate) {
		// Stays null without a signing certificate, leaving the optional requestorName out of the
		// request.
		GeneralName reqName=null;
		if(null!=signCert) {
			// The requestor is named by the signing certificate's subject DN, as a directory-name
			// GeneralName.
			reqName=new GeneralName(signCert.getTBSCertificate().getSubject());	
		}
		ASN1EncodableVector asn1EncodableVector=new ASN1EncodableVector();
		for(int i=0;i<reqCertificates.size();i++) {
			Certificate reqCertificate=reqCertificates.get(i);
			SM3Digest sm3=new SM3Digest();
			byte[] nameDigest=null;
			try {
				// Issuer name hash: SM3 over the encoding of the target certificate's issuer name.
				nameDigest=sm3.sm3Digest(reqCertificate.getIssuer().getEncoded());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Issuer key hash: SM3 over the bit-string contents of pkCertificate's
			// subjectPublicKey; it is the same for every target but recomputed on each pass.
			DERBitString keyDerBitString=pkCertificate.getTBSCertificate().getSubjectPublicKeyInfo().getPublicKeyData();
			byte[] keyDigest=sm3.sm3Digest(keyDerBitString.getOctets());
			ASN1Integer serialNumber=reqCertificate.getSerialNumber();
			// The CertID's hash algorithm is declared as SM3 with no parameters, matching the two
			// digests above.
			AlgorithmIdentifier algorithm=new AlgorithmIdentifier(IKIObjectIdentifiers.sm_3);
			CertID certID=new CertID(algorithm,new DEROctetString(nameDigest),new DEROctetString(keyDigest),serialNumber);
			Extensions singleRequestExtensions=null;
			// No per-certificate extensions are sent.
			Request oneRequest=new Request(certID,singleRequestExtensions);
			asn1EncodableVector.add(oneRequest);
		}
		
		// Wrapping in implicit tag [1] and reading back with explicit=false just returns the DER
		// sequence of Request entries.
		DERTaggedObject derTaggedObject=new DERTaggedObject(false,1,new DERSequence(asn1EncodableVector));
		ASN1Sequence requestList=ASN1Sequence.getInstance(derTaggedObject,false);
		Extensions requestExtensions=null;
		TBSRequest tbsRequest=new TBSRequest(reqName,requestList,requestExtensions);
		return tbsRequest;
	}
	/***
	 * 构造请求对象
	 * @param tbsRequest 构建好的待签名主体
	 * @param contentSigner 签名工具类对象，传入null 时不签名
	 * @return 请求对象
	 * @throws IOException
	 */
	private OCSPRequest generateFullOCSPRequest(TBSRequest tbsRequest,ContentSigner contentSigner) throws IOException{
		//签名
		Signature signature=null;
		// optionalSignature is present only when a signer is given; its certs field carries
		// signCert alone.
		if(null!=contentSigner) {
			ASN1EncodableVector asn1EncodableVector=new ASN1EncodableVector();
			asn1EncodableVector.add(this.signCert);
			DERTaggedObject derTaggedObject=new DERTaggedObject(false,1,new DERSequence(asn1EncodableVector));
			ASN1Sequence requestCerts=ASN1Sequence.getInstance(derTaggedObject,false);
			// The signature covers the DER encoding of the whole TBSRequest, including any merged
			// extensions.
			byte[] sig=generateSig(contentSigner,tbsRequest);
			// The algorithm identifier comes from the signer, so it always matches how sig was
			// made.
			signature=new Signature(contentSigner.getAlgorithmIdentifier(),new DERBitString(sig),requestCerts);
		}
		OCSPRequest ocspRequest=new OCSPRequest(tbsRequest,signature);
		return ocspRequest;
	}
	
	private byte[] generateSig(ContentSigner contentSigner,ASN1Encodable asn1Encodable) throws IOException{
		// The stream is closed before getSignature is read, so every encoded byte has reached the
		// signer.
		OutputStream sOut=contentSigner.getOutputStream();
		DEROutputStream dOut=new DEROutputStream(sOut);
		dOut.writeObject(asn1Encodable);
		sOut.close();
		return contentSigner.getSignature();
	}
	
}
