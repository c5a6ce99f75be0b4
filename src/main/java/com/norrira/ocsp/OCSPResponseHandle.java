/*
 * Pairs a sent OCSP request with its response. It exposes what a caller needs to check the
 * responder's signature: the encoded tbsResponseData, the first embedded certificate, the
 * signature algorithm and the signature bytes. It also turns the response into an OCSPRespondVO.
 * In getCertStatusInfos, a non-successful status is copied straight into the result. Otherwise
 * checkResPars checks response type, algorithm, signature, producedAt and nonce, and only if all
 * pass does getRespondCertInfos match each SingleResponse with the request entry at the same
 * position. Each accessor re-parses the BasicOCSPResponse and returns null unless the status is
 * SUCCESSFUL.
 */
package com.norrira.ocsp;

import com.norrira.constant.Constants;
import com.norrira.identification.iki.IKIObjectIdentifiers;
import com.norrira.util.AsnUtil;
import com.norrira.vo.OCSPRespondVO;
import com.norrira.vo.SingleCertVO;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROutputStream;
import org.bouncycastle.asn1.ocsp.BasicOCSPResponse;
import org.bouncycastle.asn1.ocsp.CertID;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.ocsp.OCSPRequest;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.bouncycastle.asn1.ocsp.Request;
import org.bouncycastle.asn1.ocsp.ResponseBytes;
import org.bouncycastle.asn1.ocsp.ResponseData;
import org.bouncycastle.asn1.ocsp.RevokedInfo;
import org.bouncycastle.asn1.ocsp.SingleResponse;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;

/**
 * OCSP返回结果处理
 */
public class OCSPResponseHandle {
	/** 与当前时间允许的误差（毫秒）：producedAt须在此范围内，thisUpdate不得晚于、nextUpdate不得早于此范围 */
	private static final long TIME_TOLERANCE=5*60*1000L;
	/**
	 * Kept so that nonces and CertIDs in the response can be compared with what was asked for.
	 */
	private OCSPRequest ocspRequest;
	private OCSPResponse ocspResponse;
	public OCSPResponseHandle(OCSPRequest ocspRequest,OCSPResponse ocspResponse) {
		if(null==ocspRequest) {
			throw new NullPointerException("OCSPResponseHandle ocspRequest null");
		}
		if(null==ocspResponse) {
			throw new NullPointerException("OCSPResponseHandle ocspResponse null");
		}
		this.ocspRequest=ocspRequest;
		this.ocspResponse=ocspResponse;	
	}
	/**
	 * 获取ocspResponse返回码
	 * @return ocspResponse返回码
	 */
	public int getOCSPResponseCode() {
		// The responseStatus enumerated value as an int, compared against Constants.SUCCESSFUL
		// throughout.
		return ocspResponse.getResponseStatus().getValue().intValue();
	}
	/**
	 * 获取OCSPRespone中的签名源
	 * @return ocspResponse中的签名源
	 * @throws IOException
	 */
	public byte[] getOCSPResponeSignSource() throws IOException {
		byte[] signSource=null;
		if(getOCSPResponseCode()==Constants.SUCCESSFUL) {
			BasicOCSPResponse basicOCSPResponse=getBasicOCSPResponse(ocspResponse);
			// These are the tbsResponseData bytes that the responder's signature covers.
			signSource=basicOCSPResponse.getTbsResponseData().getEncoded();
		}
		return signSource;
	}
	/**
	 * 获取服务器证书
	 * @return ocspResponse中的服务器证书
	 */
	public Certificate getOCSPSignCert() {
		Certificate signCert=null;
		if(getOCSPResponseCode()==Constants.SUCCESSFUL) {
		    BasicOCSPResponse basicOCSPResponse=getBasicOCSPResponse(ocspResponse);
		    // Only the first certificate in certs is taken as the signer; null when certs is
		    // absent or empty.
		    ASN1Sequence certs = basicOCSPResponse.getCerts();
			Enumeration e = null == certs ? null : certs.getObjects();
		    if (null != e && e.hasMoreElements()) {
		       signCert = Certificate.getInstance(e.nextElement());
		    }	
		}
		return signCert;
	}
	/**
	 * 获取AlgorithmIdentifier
	 * @return AlgorithmIdentifier
	 */
	public AlgorithmIdentifier getAlgorithmIdentifier() {
		AlgorithmIdentifier algorithmIdentifier=null;
		if(getOCSPResponseCode()==Constants.SUCCESSFUL) {
		    BasicOCSPResponse basicOCSPResponse=getBasicOCSPResponse(ocspResponse);
		    algorithmIdentifier=basicOCSPResponse.getSignatureAlgorithm();
		}
		return algorithmIdentifier;
	}
	/**
	 * 获取OCSPResponse中的签名
	 * @return OCSPResponse中的签名
	 */
	public byte[] getOCSPSignature() {
		byte[] signature=null;
		if(getOCSPResponseCode()==Constants.SUCCESSFUL) {
		    BasicOCSPResponse basicOCSPResponse=getBasicOCSPResponse(ocspResponse);
		    // The raw bit-string contents of the response signature.
		    signature=basicOCSPResponse.getSignature().getOctets();
		}
		return signature;
	}
	
	/**
	 * 获取BasicOCSPReponse对象中的状态信息
	 * @param contentVerifier 签名验签验证工具类 {@link com.norrira.ocsp.OCSPContentVerifier}
	 * @return 状态信息
	 */
	public OCSPRespondVO getCertStatusInfos(OCSPContentVerifier contentVerifier) {
		OCSPRespondVO ocspRespondVO=new OCSPRespondVO();
		// On a non-successful status the result carries only that status code and no certificate
		// list.
		if(getOCSPResponseCode()!=Constants.SUCCESSFUL) {
			ocspRespondVO.setRespValue(this.getOCSPResponseCode());
		}else {
			// The check code is always stored, but certificate details are filled in only when it
			// equals SUCCESSFUL.
			int checkCode=checkResPars(contentVerifier);
			if(checkCode==Constants.SUCCESSFUL) {
			   List<SingleCertVO> certInfos=getRespondCertInfos();
			   ocspRespondVO.setCertInfos(certInfos);
			}
			ocspRespondVO.setRespValue(checkCode);
		}
		return ocspRespondVO;
	}
	
	private BasicOCSPResponse getBasicOCSPResponse(OCSPResponse ocspResponse) {
		// Assumes responseBytes is present, so callers reach this only after checking for
		// SUCCESSFUL; the octets are parsed as a basic response whatever responseType says.
		ResponseBytes responseBytes=ocspResponse.getResponseBytes();
	    ASN1Sequence asn1Sequence=AsnUtil.byteToASN1Sequence(responseBytes.getResponse().getOctets());
		BasicOCSPResponse basicOCSPResponse=BasicOCSPResponse.getInstance(asn1Sequence);
		return basicOCSPResponse;	
	}
	/**
	 * 报文格式检查
	 * @param contentVerifier 签名验签验证工具类
	 * @return 检查结果码，0表示通过
	 */
	private int checkResPars(OCSPContentVerifier contentVerifier) {
		int ocspResponseCode=0;
		Date date=new Date();
		// Re-reads the status, so this method gives a valid code even when called on its own.
		ocspResponseCode=this.ocspResponse.getResponseStatus().getValue().intValue();
		if(ocspResponseCode==Constants.SUCCESSFUL) {
			ResponseBytes responsebytes=ocspResponse.getResponseBytes();
			//按照DER编码解码
			ASN1Sequence asn1Sequence=AsnUtil.byteToASN1Sequence(responsebytes.getResponse().getOctets());
			BasicOCSPResponse basicOCSPResponse=BasicOCSPResponse.getInstance(asn1Sequence);
			ResponseData responseData=basicOCSPResponse.getTbsResponseData();
			//检查producedAt
			ASN1GeneralizedTime producedAt=responseData.getProducedAt();
			Date datePrdt=null;
			try {
				// If producedAt cannot be parsed, datePrdt stays null and the time check below
				// yields 11.
				datePrdt=producedAt.getDate();
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			//检查responseType
			ASN1ObjectIdentifier responseType=responsebytes.getResponseType();
		    // Only id-pkix-ocsp-basic responses are accepted; other types end the checks with
		    // OCSP_RES_TYPE_ERROR.
		    if(!responseType.equals(OCSPObjectIdentifiers.id_pkix_ocsp_basic)) {
		    	ocspResponseCode=Constants.OCSP_RES_TYPE_ERROR;//不支持的responseType
		    }else {
		    	//检查签名算法
				AlgorithmIdentifier sigAlgid=basicOCSPResponse.getSignatureAlgorithm();
				// Checks run in order and stop at the first failure: algorithm, then signature,
				// then producedAt, then nonce.
				if(!sigAlgid.getAlgorithm().equals(IKIObjectIdentifiers.sm2_with_sm3)) {
			    	ocspResponseCode=Constants.OCSP_SIGN_ALGORITHM_ERROR;//不支持的签名算法
				}else if(!isSignatureValid(contentVerifier,responseData)) {
					ocspResponseCode=10;//签名验证失败
				}else if(null==datePrdt||Math.abs(date.getTime()-datePrdt.getTime())>TIME_TOLERANCE) {
					ocspResponseCode=11;//producedAt不在当前时间允许范围内
				}else {
					//检查nonce
					Extension nonceReq=null;
					Extensions reqs=ocspRequest.getTbsRequest().getRequestExtensions();
					if(null!=reqs) {
					   nonceReq = reqs.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
					}
				    Extension nonceRes=null;
				    Extensions resps=responseData.getResponseExtensions();
				    if(null!=resps) {
				       nonceRes = resps.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
				    }
				    // Nonces are compared only when the response carries one; a response nonce
				    // paired with a request that had none compares against null and yields 16.
				    if(null!=nonceRes) {//响应信息未反回nonce不进行比较
					   if(!nonceRes.equals(nonceReq)) {
						   ocspResponseCode=16;//nonce检查错误
					   }
				    }
				}
		    }
		}
		return ocspResponseCode;
	}
	/**
	 * 获取信息列表(各个撤销证书状态信息)
	 * @return 状态信息列表
	 */
	private List<SingleCertVO> getRespondCertInfos(){
		Date date=new Date();
		// The request's own list supplies the expected CertIDs, consumed in step with the
		// responses.
		ASN1Sequence requestList=ocspRequest.getTbsRequest().getRequestList();
		BasicOCSPResponse basicOCSPResponse=getBasicOCSPResponse(ocspResponse);
		ResponseData responseData=basicOCSPResponse.getTbsResponseData();
		ASN1Sequence singleResponses=responseData.getResponses();
		List<SingleCertVO> certInfos=new ArrayList<SingleCertVO>();
		Enumeration e1 = requestList.getObjects();
		Enumeration e2 = singleResponses.getObjects();
		// Loops over the responses and takes the request entry at the same position for each.
		while(e2.hasMoreElements()) {
			SingleCertVO certInfo=new SingleCertVO();
			SingleResponse singleResponse=SingleResponse.getInstance(e2.nextElement());
			Request request=Request.getInstance(e1.nextElement());
			Date updateDate=null;
			Date nextDate=null;
			try {
				updateDate=singleResponse.getThisUpdate().getDate();
				nextDate=null==singleResponse.getNextUpdate()?null:singleResponse.getNextUpdate().getDate();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//检查thisUpdate、nextUpdate
			boolean inTime=null!=updateDate&&updateDate.getTime()<=date.getTime()+TIME_TOLERANCE
					&&(null==nextDate||nextDate.getTime()>=date.getTime()-TIME_TOLERANCE);
		    // The response's CertID must match the request entry at the same position field by
		    // field.
		    if(inTime&&compareCertID(request.getReqCert(),singleResponse.getCertID())) {
		       certInfo.setRespValue(Constants.SUCCESSFUL);
		       certInfo.setUpdateTime(updateDate);
		       certInfo.setSerialNumber(singleResponse.getCertID().getSerialNumber().getPositiveValue());
		       // The status is the CertStatus CHOICE tag as text: 0 good, 1 revoked, 2 unknown, as
		       // in the OCSP standard.
		       certInfo.setStatus(""+singleResponse.getCertStatus().getTagNo());
		       if(singleResponse.getCertStatus().getTagNo()==1) {
		    	  RevokedInfo revokedInfo=(RevokedInfo) singleResponse.getCertStatus().getStatus();
		    	  // revocationReason is optional; when present its CRLReason value is stored as
		    	  // text.
		    	  if(null!=revokedInfo.getRevocationReason()) {
		    		  certInfo.setRevokReason(""+revokedInfo.getRevocationReason().getValue().intValue());
		    	  }
		       }
		    }else {
		    	 // A failed entry still reports its serial number so callers can tell which
		    	 // certificate failed.
		    	 certInfo.setSerialNumber(singleResponse.getCertID().getSerialNumber().getPositiveValue());
		    	 certInfo.setRespValue(Constants.OCSP_CERTID_ERROR);//单个证书校验失败
		    }
		    certInfos.add(certInfo);
		}
		return certInfos;
	}
	
	 /**
	  * 共同证书信息比对
	  * @param one
	  * @param two
	  * @return 相同：true 
	  */
	private boolean compareCertID(CertID one,CertID two) {
		boolean isSame=false;
		// Only the hash algorithm OIDs are compared, not their parameters; the hashes and serials
		// are compared by value.
		if(one.getHashAlgorithm().getAlgorithm().equals(two.getHashAlgorithm().getAlgorithm())&&
		   one.getIssuerNameHash().equals(two.getIssuerNameHash())&&
		   one.getIssuerKeyHash().equals(two.getIssuerKeyHash())&&
		   one.getSerialNumber().equals(two.getSerialNumber())) {
			   isSame=true;
		}
		return isSame;
	}
	
	private boolean isSignatureValid(OCSPContentVerifier contentVerifier,ASN1Encodable asn1Encodable) {
		// A missing verifier counts as an invalid signature instead of raising an exception.
		if(null==contentVerifier) {
			return false;
		}
		try {
			return verifySign(contentVerifier,asn1Encodable);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean verifySign(OCSPContentVerifier contentVerifier,ASN1Encodable asn1Encodable) throws IOException{
		OutputStream sOut=contentVerifier.getOutputStream();
		DEROutputStream dOut=new DEROutputStream(sOut);
		dOut.writeObject(asn1Encodable);
		// Closing the stream before verify ensures all encoded bytes have reached the verifier.
		sOut.close();
		return contentVerifier.verify();
	}
}
