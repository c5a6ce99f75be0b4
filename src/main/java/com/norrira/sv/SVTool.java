/*
 * Client for a remote signing, verification, certificate and encryption service reached over
 * Thrift, using a compact protocol on framed transport. It has two connection modes.
 * SVS_InitServerConnect stores one static ConnectionManager that getTProtocol, svsServer and the
 * pass-through calls borrow sockets from. SVS_InitZKServerConnect instead relies on
 * ZooKeeperConfig.serviceMap, picks nodes round-robin and retries on other nodes. Most certificate
 * and signature methods DER-encode an SVSRequest, send it through svsServer, decode the SVSRespond
 * and turn its respValue into a specific exception. Symmetric encryption keeps session keys in two
 * concurrent maps that are refreshed on use and purged by a timed task, so a connect method must
 * run before any other call.
 */
package com.norrira.sv;

import com.norrira.asn1.basic.Request;
import com.norrira.asn1.basic.Respond;
import com.norrira.asn1.basic.SM2Signature;
import com.norrira.asn1.basic.SVSRequest;
import com.norrira.asn1.basic.SVSRespond;
import com.norrira.asn1.cert.ExportCertReq;
import com.norrira.asn1.cert.ExportCertResp;
import com.norrira.asn1.cert.ParseCertReq;
import com.norrira.asn1.cert.ParseCertResp;
import com.norrira.asn1.cert.ValidateCertReq;
import com.norrira.asn1.cert.ValidateCertResp;
import com.norrira.asn1.encrypt.EnvelopedData;
import com.norrira.asn1.signData.SignDataFinalReq;
import com.norrira.asn1.signData.SignDataFinalResp;
import com.norrira.asn1.signData.SignDataInitReq;
import com.norrira.asn1.signData.SignDataInitResp;
import com.norrira.asn1.signData.SignDataReq;
import com.norrira.asn1.signData.SignDataResp;
import com.norrira.asn1.signData.SignDataUpdateReq;
import com.norrira.asn1.signData.SignDataUpdateResp;
import com.norrira.asn1.signData.VerifySignedDataFinalReq;
import com.norrira.asn1.signData.VerifySignedDataFinalResp;
import com.norrira.asn1.signData.VerifySignedDataInitReq;
import com.norrira.asn1.signData.VerifySignedDataInitResp;
import com.norrira.asn1.signData.VerifySignedDataReq;
import com.norrira.asn1.signData.VerifySignedDataResp;
import com.norrira.asn1.signData.VerifySignedDataUpdateReq;
import com.norrira.asn1.signData.VerifySignedDataUpdateResp;
import com.norrira.asn1.signMessage.SignMessageReq;
import com.norrira.asn1.signMessage.SignMessageResp;
import com.norrira.asn1.signMessage.VerifySignedMessageReq;
import com.norrira.asn1.signMessage.VerifySignedMessageResp;
import com.norrira.constant.Constants;
import com.norrira.constant.ObjectIdentifiers;
import com.norrira.exception.SVS_AssociateDecryptException;
import com.norrira.exception.SVS_AssociateSignException;
import com.norrira.exception.SVS_CalculateD4Exception;
import com.norrira.exception.SVS_CertCancelException;
import com.norrira.exception.SVS_CertEncodeException;
import com.norrira.exception.SVS_CertException;
import com.norrira.exception.SVS_CertExpiredException;
import com.norrira.exception.SVS_CertIneffectiveException;
import com.norrira.exception.SVS_CertNotTrustException;
import com.norrira.exception.SVS_CertParseNoSupportExtTypeException;
import com.norrira.exception.SVS_CertParseNoSupportTypeException;
import com.norrira.exception.SVS_CertTypeException;
import com.norrira.exception.SVS_CheckIRLException;
import com.norrira.exception.SVS_DataTooLongException;
import com.norrira.exception.SVS_DecryptBytesException;
import com.norrira.exception.SVS_DecryptEnvelopeException;
import com.norrira.exception.SVS_EncryptBytesException;
import com.norrira.exception.SVS_EncryptEnvelopeException;
import com.norrira.exception.SVS_EnvelopeEncodeException;
import com.norrira.exception.SVS_ExportCertException;
import com.norrira.exception.SVS_ExportPublicKeyException;
import com.norrira.exception.SVS_GeneratePKyException;
import com.norrira.exception.SVS_GenerateRandomException;
import com.norrira.exception.SVS_GetEncryptKeyException;
import com.norrira.exception.SVS_GetIRLException;
import com.norrira.exception.SVS_InvalidParameterException;
import com.norrira.exception.SVS_NotFoundCertException;
import com.norrira.exception.SVS_NotFoundOriginalTextException;
import com.norrira.exception.SVS_NotFoundPKMException;
import com.norrira.exception.SVS_NotFoundServerNodeException;
import com.norrira.exception.SVS_PKCS7SignDataException;
import com.norrira.exception.SVS_ParseCertException;
import com.norrira.exception.SVS_PrivatekeyAccessRightException;
import com.norrira.exception.SVS_ServerConnectException;
import com.norrira.exception.SVS_SignDataException;
import com.norrira.exception.SVS_SignDataFinalException;
import com.norrira.exception.SVS_SignDataInitException;
import com.norrira.exception.SVS_SignDataUpdateException;
import com.norrira.exception.SVS_SignatureEncodeException;
import com.norrira.exception.SVS_SignatureException;
import com.norrira.exception.SVS_SignedDataEncodeException;
import com.norrira.exception.SVS_VerifyCertException;
import com.norrira.exception.SVS_VerifyDataException;
import com.norrira.exception.SVS_VerifyDataFinalException;
import com.norrira.exception.SVS_VerifyDataInitException;
import com.norrira.exception.SVS_VerifyDataUpdateException;
import com.norrira.exception.SVS_VerifyPKCS7SignDataException;
import com.norrira.socketpool.ConnectionManager;
import com.norrira.socketpool.ConnectionProperties;
import com.norrira.socketpool.ConnectionProvider;
import com.norrira.socketpool.ConnectionProviderImpl;
import com.norrira.thrift.sv.ReturnResult;
import com.norrira.thrift.sv.SVIface;
import com.norrira.thrift.sv.SessionKeyResult;
import com.norrira.thrift.sv.cal_d4_result;
import com.norrira.thrift.sv.cop_decrypt_result;
import com.norrira.thrift.sv.cop_sign_result;
import com.norrira.thrift.sv.export_pk_result;
import com.norrira.thrift.sv.gen_pky_result;
import com.norrira.util.AsnUtil;
import com.norrira.util.Util;
import com.norrira.vo.SessionKeyVO;
import com.norrira.zookeeper.ZooKeeperConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.util.encoders.Base64;

/**
 * 云SDK 
 * 提供了与服务端连接工具、获取证书工具、密钥管理与算法服务工具、证书认证服务工具、
 * 数字信封服务工具、签名与验签（P7格式）服务工具、关联签名与数字信封解密服务工具、
 * 国密CTID加密工具等功能。
 */
public class  SVTool {

	/**
	 * Sole instance, created lazily by getInstance; all connection and key-cache state below is
	 * static, so it is shared by every caller of this instance.
	 */
	private  static SVTool instance;
	
	private  SVTool() {}
	
	/**
	 * Checks for null once without the lock and once inside the lock on the class, so at most one
	 * SVTool is created under this lock and later calls skip locking.
	 */
	public static SVTool getInstance() {
	   if (instance == null) {
	       synchronized(SVTool.class) {  
	           if (instance == null) {  
	        	   instance = new SVTool();  
	           }  
	       }  
	   }
	   return instance;
	}
	
	/**
	 * Address of the server most recently accepted by SVS_InitServerConnect; only read back by
	 * SVS_GetServerInfo.
	 */
	private static  String serverIP;
	
	/**
	 * Port stored alongside serverIP on each successful single-server connect; it is reported, not
	 * used to pick a pool.
	 */
	private static  int port;

	/**
	 * Pools created by SVS_InitServerConnect, keyed by IP alone, so a second call with the same IP
	 * and another port reuses the pool built on the first call's port.
	 */
	private static Map<String, ConnectionManager> connectionManagerMap = new HashMap<String, ConnectionManager>();
	
    /**
     * Pool currently in use by getTProtocol and by every returnBack in single-server calls;
     * whichever connect call ran last decides which server all later calls reach.
     */
    private static  ConnectionManager connectionManager;
    
    /**
     * 初始化与服务端的连接<BR/>
     * @param  serverIP 服务端的IP地址
     * @param  port 端口号
     * @return 建立短链接成功返回 true；否则抛出异常
     */
    public boolean SVS_InitServerConnect(String serverIP, int port) throws SVS_ServerConnectException {
    	// The method returns true or throws: every path that does not set result to true ends in
    	// SVS_ServerConnectException.
    	boolean result = false;
    	// A known IP takes the reuse branch below; an unknown IP is probed on a throwaway socket
    	// before a pool is created for it.
    	ConnectionManager cm = connectionManagerMap.get(serverIP);
    	if(cm == null) {
    		TTransport transport = null;
            try {
				// Probe socket with a 10*1000 = 10,000 ms timeout, wrapped in framed transport to
				// match the framing the pooled connections use.
				transport = new TFramedTransport(new TSocket(serverIP,port,10*1000));
				TProtocol protocol = new TCompactProtocol(transport);
				SVIface.Iface sv = new SVIface.Client(protocol);
				transport.open();
				// The probe's connectTest must succeed before anything is stored, so a failed
				// probe leaves connectionManager, the map, serverIP and port unchanged.
				sv.connectTest();
				ConnectionProperties connectionProperties = new ConnectionProperties();
				connectionProperties.setServiceIP(serverIP);
				connectionProperties.setServicePort(port);
				ConnectionProvider connectionProvider = new ConnectionProviderImpl(connectionProperties);
				// The new pool becomes the current one before it is cached, so all later
				// single-server calls go to this server.
				connectionManager = new ConnectionManager(connectionProvider);
				connectionManagerMap.put(serverIP, connectionManager);
				SVTool.serverIP = serverIP;
				SVTool.port = port;
				result = true;
			} catch (Exception e) {
				throw new SVS_ServerConnectException();
			} finally {
				// The probe transport is closed whether the probe succeeded or not; the pool opens
				// its own sockets later through ConnectionProviderImpl.
				if(transport!=null) {
					transport.close();
				}
			}
    	} else {
    		try {
    			// The cached pool is made current before the test, so if connectTest then fails,
    			// connectionManager still points at this pool while the exception is thrown.
    			connectionManager = cm;
    			// getTProtocol borrows a socket from the pool just made current; returnBack below
    			// hands it back once the test has passed.
    			SVIface.Iface sv = new SVIface.Client(getTProtocol());
    			sv.connectTest();
    			connectionManager.returnBack();
    			SVTool.serverIP = serverIP;
    			SVTool.port = port;
    			result = true;
    		} catch (Exception e) {
    			throw new SVS_ServerConnectException();
			}
    	}
        
        return result;
    }
    
    /**
     * 获取连接对应的密码资源访问连接
     * @return 密码服务管理IP、端口
     */
    public String SVS_GetServerInfo() {
    	// String.valueOf turns a null serverIP into the text "null", so before any connect this
    	// returns "null:0".
    	return new StringBuilder(String.valueOf(serverIP)).append(":").append(port).toString();
    }

    /**
     * 生成随机数<BR/>
     * @param length 随机数长度
     * @return 成功返回随机数的字节数组；否则抛出异常
     */
    public byte[] SVS_GenerateRandom(int length) throws SVS_InvalidParameterException,SVS_GenerateRandomException {
    	byte[] result = null;
    	// Accepts lengths 1 to 500 inclusive: 500 is sent, while 0, negatives and 501 throw
    	// SVS_InvalidParameterException without contacting the server.
    	if(length > 0 && length <= 500) {
			try {
				SVIface.Iface sv = new SVIface.Client(getTProtocol());
				ByteBuffer returnStrings = sv.generateRandom(length);
				// Copies only the bytes between the buffer's position and limit, so the array
				// length is whatever the server returned.
				result = byteBufferConvertByte(returnStrings);
				connectionManager.returnBack();
			} catch (Exception e) {
				throw new SVS_GenerateRandomException();
			}  	
    	} else {
    		throw new SVS_InvalidParameterException();
    	}
        return result;
    }
    
    /**
     * 获取证书<BR/>
     * @param certSerialNumber 证书序列号
     * @return 成功返回获取证书对象；否则抛出异常
     */
    public Certificate SVS_GetCertInfo(String certSerialNumber) throws SVS_InvalidParameterException,SVS_ExportCertException,SVS_NotFoundCertException {
    	Certificate cert = null;
    	// Null and the empty string are rejected locally, before any request is built.
    	if(certSerialNumber == null || "".equals(certSerialNumber)) {
    		throw new SVS_InvalidParameterException();
    	}
    	// The serial number is sent as the string's bytes in the platform default charset, wrapped
    	// in an octet string.
    	ExportCertReq  exportCertReq = new ExportCertReq(new DEROctetString(certSerialNumber.getBytes()));
    	// Every request envelope carries the protocol version, a request-type code, the tagged
    	// request body and the local time of creation.
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.EXPORTCERT);
    	Request request = new Request(Request.exportCertReq,exportCertReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	byte[] svsRespondBytes = null;
    	try {
    		// Any transport failure, including a missing single-server connection, surfaces as
    		// SVS_ExportCertException rather than as the underlying error.
    		svsRespondBytes = svsServer(svsRequestBytes);
    	} catch (Exception e) {
    		throw new SVS_ExportCertException();
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	// An error tag means the body is not an ExportCertResp, so the tag is checked before the
    	// cast below.
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_ExportCertException();
    	} 
    	ExportCertResp exportCertResp = (ExportCertResp)svsRespond.getRespond().getObj();
    	// The result code is read as a non-negative BigInteger and narrowed to long, then compared
    	// against the Constants result codes.
    	long respValue = exportCertResp.getRespValue().getPositiveValue().longValue();
    	if(respValue == Constants.GM_SUCCESS) {
    		cert = exportCertResp.getCert();
    	} else if(respValue == Constants.GM_ERROR_CERT) {
    		throw new SVS_NotFoundCertException();
    	}  else {
    		throw new SVS_ExportCertException();
    	} 
    	return cert;
    }
    
    /**
     * 验证证书<BR/>
     * @param cert 待验证证书
     * @return 如果验证证书成功，则返回 true；否则抛出异常。
     */
    public boolean SVS_VerifyCert(Certificate  cert) throws SVS_InvalidParameterException,SVS_VerifyCertException,SVS_CertNotTrustException,SVS_CertExpiredException,SVS_CertCancelException,SVS_CheckIRLException,SVS_CertIneffectiveException,SVS_CertException,SVS_NotFoundPKMException,SVS_GetIRLException {
    	boolean result = false;
    	if(cert == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	// The certificate object goes into the request as is; trust, validity period and
    	// revocation are all checked on the server.
    	ValidateCertReq validateCertReq = new ValidateCertReq(cert);
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.VALIDATECERT);
    	Request request = new Request(Request.validateCertReq,validateCertReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	byte[] svsRespondBytes = null;
    	try {
    		svsRespondBytes = svsServer(svsRequestBytes);
    	} catch (Exception e) {
    		throw new SVS_VerifyCertException();
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_VerifyCertException();
    	} 
    	ValidateCertResp validateCertResp = (ValidateCertResp)svsRespond.getRespond().getObj();
    	// Each known result code maps to its own exception so callers can tell an untrusted,
    	// expired, revoked or not-yet-valid certificate from a revocation-list or issuer-key
    	// failure; any unknown code becomes SVS_VerifyCertException.
    	long respValue = validateCertResp.getRespValue().getPositiveValue().longValue();
    	if(respValue == Constants.GM_SUCCESS) {
    		result = true;
    	} else if(respValue == Constants.GM_ERROR_CERT) {
    		throw new SVS_CertNotTrustException();
    	}  else if(respValue == Constants.GM_ERROR_CERT_INVALID_AF) {
    		throw new SVS_CertExpiredException();
    	}  else if(respValue == Constants.GM_ERROR_CERT_REMOVED) {
    		throw new SVS_CertCancelException();
    	}  else if(respValue == Constants.IRL_CHECK_ERROR) {
    		throw new SVS_CheckIRLException();
    	}  else if(respValue == Constants.IRLS_ERROR) {
    		throw new SVS_GetIRLException();
    	}  else if(respValue == Constants.GM_ERROR_CERT_INVALID_BF) {
    		throw new SVS_CertIneffectiveException();
    	}  else if(respValue == Constants.CERT_VALIDATE_OTHER_ERROR) {
    		throw new SVS_CertException();
    	}  else if(respValue == Constants.NOT_FIND_ISSUER_PKM) {
    		throw new SVS_NotFoundPKMException();
    	} else {
    		throw new SVS_VerifyCertException();
    	}
    	return result;
    }
    
    /**
     * 解析证书<BR/>
     * @param cert 待解析的证书
     * @param infoType 取证书信息类型（Constants.CERT_*）      1:主题，2:颁发者，3:序列号，4:版本，5:生效日期，6:过期日期，7:扩展项信息
     * @param extTypeOID 取扩展项信息时指定具体扩展项的OID
     * @return 返回解析结果 ；否则抛出异常
     */
    public Object SVS_ParseCertInfo(Certificate cert,int infoType,ASN1ObjectIdentifier extTypeOID) throws SVS_InvalidParameterException,SVS_CertParseNoSupportExtTypeException,SVS_CertParseNoSupportTypeException,SVS_ParseCertException {
    	Object object = null;
    	// Stays zero only until one of the branches below picks a server-side code or the method
    	// throws, so zero is never sent.
    	int gmType = 0x00;
    	// Negative infoType, a null certificate, or an extension request without an OID are
    	// rejected; non-negative types that are not known fall through to
    	// SVS_CertParseNoSupportTypeException.
    	if(cert == null || infoType < 0 || (infoType == Constants.CERT_EXT && extTypeOID == null)) {
    		throw new SVS_InvalidParameterException();
    	}
    	// Maps the caller's Constants.CERT_* code to the matching Constants.SGD_* code the server
    	// expects; only these six plain fields and two extensions are supported.
    	if(infoType == Constants.CERT_SUBJECT) {
    		gmType = Constants.SGD_CERT_SUBJECT;
    	} else if(infoType == Constants.CERT_ISSUER) {
    		gmType = Constants.SGD_CERT_ISSUER;
    	} else if(infoType == Constants.CERT_SERIAL_NUM) {
    		gmType = Constants.SGD_CERT_SERIAL;
    	} else if(infoType == Constants.CERT_VERSION) {
    		gmType = Constants.SGD_CERT_VERSION;
    	} else if(infoType == Constants.CERT_NOT_BEFORE) {
    		gmType = Constants.SGD_CERT_NOTBEFORE_TIME;
    	} else if(infoType == Constants.CERT_NOT_AFTER) {
    		gmType = Constants.SGD_CERT_NOTAFTER_TIME;
    	} else if(infoType == Constants.CERT_EXT) {
    		// Only key usage and extended key usage can be requested; any other extension OID
    		// throws SVS_CertParseNoSupportExtTypeException before a request is sent.
    		if(extTypeOID.equals(Extension.keyUsage)) {
    			gmType = Constants.SGD_EXT_KEYUSAGE_INFO;
    		} else if(extTypeOID.equals(Extension.extendedKeyUsage)) {
    			gmType = Constants.SGD_EXT_EXTKEYUSAGE_INFO;
    		} else {
    			throw new SVS_CertParseNoSupportExtTypeException();
    		}
    	} else {
    		throw new SVS_CertParseNoSupportTypeException();
    	}
    	ASN1Integer gmTypeASN1 = new ASN1Integer(gmType);
    	ParseCertReq parseCertReq = new ParseCertReq(gmTypeASN1,cert);
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.PARSECERT);
    	Request request = new Request(Request.parseCertReq,parseCertReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	byte[] svsRespondBytes = null;
    	try {
    		svsRespondBytes = svsServer(svsRequestBytes);
    	} catch (Exception e) {
    		throw new SVS_ParseCertException();
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_ParseCertException();
    	} 
    	ParseCertResp parseCertResp = (ParseCertResp)svsRespond.getRespond().getObj();
    	long respValue = parseCertResp.getRespValue().getPositiveValue().longValue();
    	if(respValue == Constants.GM_SUCCESS) {
    		// The returned octets are read as text in the platform default charset; for plain
    		// fields that text is the result.
    		String parseResult = new String(parseCertResp.getInfo().getOctets());
    		if(infoType != Constants.CERT_EXT) {
    			object = parseResult;
    		} else {
    			// For extensions the text is Base64; it is decoded to DER bytes and parsed into an
    			// Extension object, so the caller must cast the Object result by infoType.
    			Extension extension  = Extension.getInstance(AsnUtil.byteToASN1Sequence(Base64.decode(parseResult)));
    			object = extension;
    		}
    	}  else {
    		throw new SVS_ParseCertException();
    	} 
    	return object;
    }

    /**
     * 签名<BR/>
     * @param keyIndex 密钥索引值（密钥编号）
     * @param keyValue 密钥值
     * @param inData 待签名数据
     * @return 如果签名成功，则返回签名数据；否则抛出异常
     */
    public byte[] SVS_SignData(int keyIndex,String keyValue ,byte[] inData) throws SVS_SignDataException,SVS_InvalidParameterException,SVS_PrivatekeyAccessRightException {
    	byte[] result = null;
    	// keyIndex must be zero or more and keyValue non-null; an empty inData array passes and is
    	// sent with length zero.
    	if(inData == null || keyIndex < 0 || keyValue == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	// Signing here is fixed to the SM2 method code; the caller cannot choose another
    	// algorithm.
    	ASN1Integer signMethod = new ASN1Integer(Constants.SGD_SM2_1);
    	ASN1Integer keyIndexASN1 = new ASN1Integer(keyIndex);
    	// The key value travels as the string's default-charset bytes; the server uses keyIndex
    	// together with this value to reach the private key.
    	ASN1OctetString keyValueASN1 = new DEROctetString(keyValue.getBytes());
    	// The data length is sent as its own field next to the data itself.
    	ASN1Integer inDataLenASN1 = new ASN1Integer(inData.length);
    	ASN1OctetString inDataOctString = new DEROctetString(inData);
    	SignDataReq signDataReq = new SignDataReq(signMethod,keyIndexASN1,keyValueASN1,inDataLenASN1,inDataOctString);
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.SIGNDATA);
    	Request request = new Request(Request.signDataReq,signDataReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	byte[] svsRespondBytes = null;
    	try {
    		svsRespondBytes = svsServer(svsRequestBytes);
    	} catch (Exception e) {
    		throw new SVS_SignDataException();
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_SignDataException();
    	} 
    	SignDataResp signDataResp = (SignDataResp)svsRespond.getRespond().getObj();
    	long respValue = signDataResp.getRespValue().getPositiveValue().longValue();
    	if(respValue == Constants.GM_SUCCESS) {
    		// Returns the raw signature octets as produced by the server; SVS_VerifyData expects
    		// these bytes to decode as an SM2Signature sequence.
    		result = signDataResp.getSignature().getOctets();
    	}  else if(respValue == Constants.GET_PRIVATEKEY_ACCESS_RIGHT_ERROR) {
    		throw new SVS_PrivatekeyAccessRightException();
    	} else {
    		throw new SVS_SignDataException();
    	} 
    	return result;
    }
    
    /**
     * 验签<BR/>
     * @param cert 验签证书
     * @param inData 待验签数据
     * @param signature 待验签的签名
     * @param verifyLevel 验证层次
     * @return 如果验签成功，则返回true；否则抛出异常
     */
    public boolean SVS_VerifyData(Certificate  cert,byte[] inData,byte[] signature,int verifyLevel) throws SVS_InvalidParameterException,SVS_SignatureEncodeException,SVS_VerifyDataException,SVS_SignatureException,SVS_CertNotTrustException,SVS_CertExpiredException,SVS_CertCancelException,SVS_CheckIRLException,SVS_CertIneffectiveException,SVS_CertException,SVS_CertTypeException,SVS_NotFoundPKMException,SVS_GetIRLException {
    	boolean result = false;
    	if(inData == null || cert == null || signature == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	// Only the three Constants.VERIFYLEVEL_* values are accepted; anything else fails locally.
    	if(!(verifyLevel == Constants.VERIFYLEVEL_0 || verifyLevel == Constants.VERIFYLEVEL_1 || verifyLevel == Constants.VERIFYLEVEL_2)) {
    		throw new SVS_InvalidParameterException();
    	}
    	// The certificate must carry a key usage extension with digitalSignature set, otherwise
    	// SVS_CertTypeException is thrown before any network call.
    	if(!certTypeJudge(cert,"1")) {
    		throw new SVS_CertTypeException();
    	}
    	// The signature is decoded locally only to reject bytes that are not an SM2Signature
    	// sequence; the parsed object is not used and the original bytes are what gets sent.
    	SM2Signature sm2Signature = null;
    	try {
    		ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(signature);
    		sm2Signature = new SM2Signature(asn1Sequence);
    	} catch (Exception ex) {
    		throw new SVS_SignatureEncodeException();
    	}
    	ASN1Integer inDataLen = new ASN1Integer(inData.length);
    	ASN1OctetString inDataOctString = new DEROctetString(inData);
    	ASN1OctetString signatureOctString = new DEROctetString(signature);
    	// Sends the certificate itself with the certificate-type code, leaves the next field null,
    	// and passes the caller's verify level through unchanged.
    	VerifySignedDataReq verifySignedDataReq = new VerifySignedDataReq(new ASN1Integer(Constants.CERTTYPE_1),cert,null,inDataLen,inDataOctString,signatureOctString,new ASN1Integer(verifyLevel));
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.VERIFYSIGNEDDATA);
    	Request request = new Request(Request.verifySignedDataReq,verifySignedDataReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	byte[] svsRespondBytes = null;
    	try {
    		svsRespondBytes = svsServer(svsRequestBytes);
    	} catch (Exception e) {
    		throw new SVS_VerifyDataException();
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_VerifyDataException();
    	} 
    	VerifySignedDataResp verifySignedDataResp = (VerifySignedDataResp)svsRespond.getRespond().getObj();
    	long respValue = verifySignedDataResp.getRespValue().getPositiveValue().longValue();
    	// A true result only comes from GM_SUCCESS; a bad signature and every certificate problem
    	// are thrown, so callers do not get false back.
    	if(respValue == Constants.GM_SUCCESS) {
    		result = true;
    	} else if(respValue == Constants.GM_INVALID_SIGNATURE) {
    		throw new SVS_SignatureException();
    	} else if(respValue == Constants.GM_ERROR_CERT) {
    		throw new SVS_CertNotTrustException();
    	} else if(respValue == Constants.GM_ERROR_CERT_INVALID_AF) {
    		throw new SVS_CertExpiredException();
    	} else if(respValue == Constants.GM_ERROR_CERT_REMOVED) {
    		throw new SVS_CertCancelException();
    	} else if(respValue == Constants.IRL_CHECK_ERROR) {
    		throw new SVS_CheckIRLException();
    	} else if(respValue == Constants.IRLS_ERROR) {
    		throw new SVS_GetIRLException();
    	} else if(respValue == Constants.GM_ERROR_CERT_INVALID_BF) {
    		throw new SVS_CertIneffectiveException();
    	} else if(respValue == Constants.CERT_VALIDATE_OTHER_ERROR) {
    		throw new SVS_CertException();
    	} else if(respValue == Constants.NOT_FIND_ISSUER_PKM) {
    		throw new SVS_NotFoundPKMException();
    	} else {
    		throw new SVS_VerifyDataException();
    	}
    	return result;
    }
    
    /**
     * 分步签名初始化<BR/>
     * @param cert 签名证书
     * @param inData 待签名数据
     * @return 如初始化成功，则返回哈希初值；否则抛出异常
     */
    public byte[] SVS_SignDataInit(Certificate  cert,byte[] inData) throws SVS_InvalidParameterException,SVS_CertEncodeException,SVS_SignDataInitException,SVS_CertTypeException {
    	byte[] initResult = null;
    	// Starts the three-step signature: Init returns a hash value, each Update takes the
    	// previous hash and more data, and Final signs the last hash.
    	if(inData == null || cert == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	if(!certTypeJudge(cert,"1")) {
    		throw new SVS_CertTypeException();
    	}
    	byte[] signerPublicKey = null;
    	try {
    		// "1" selects the signing half of a combined key in getPublicKeyFromCert; any failure
    		// there, such as non-OID algorithm parameters, becomes SVS_CertEncodeException.
    		signerPublicKey = getPublicKeyFromCert(cert,"1");
    	} catch (Exception ex) {
    		throw new SVS_CertEncodeException();
    	}
    	ASN1Integer signMethod = new ASN1Integer(Constants.SGD_SM2_1);
    	ASN1OctetString signerPublicKeyASN1 = new DEROctetString(signerPublicKey);
    	// The signer ID comes from Constants.SVS_SIGNER_ID and is sent with its byte length, which
    	// the server mixes into the initial hash along with the public key.
    	ASN1OctetString signerIDASN1 = new DEROctetString(Constants.SVS_SIGNER_ID.getBytes());
    	ASN1Integer signerIDLenASN1 = new ASN1Integer(Constants.SVS_SIGNER_ID.getBytes().length);
    	ASN1Integer inDataLenASN1 = new ASN1Integer(inData.length);
    	ASN1OctetString inDataOctString = new DEROctetString(inData);
    	SignDataInitReq signDataInitReq = new SignDataInitReq(signMethod,signerPublicKeyASN1,signerIDLenASN1,signerIDASN1,inDataLenASN1,inDataOctString);
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.SIGNDATAINIT);
    	Request request = new Request(Request.signDataInitReq,signDataInitReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	byte[] svsRespondBytes = null;
    	try {
    		svsRespondBytes = svsServer(svsRequestBytes);
    	} catch (Exception e) {
    		throw new SVS_SignDataInitException();
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_SignDataInitException();
    	} 
    	SignDataInitResp signDataInitResp = (SignDataInitResp)svsRespond.getRespond().getObj();
    	long respValue = signDataInitResp.getRespValue().getPositiveValue().longValue();
    	if(respValue == Constants.GM_SUCCESS) {
    		// This hash is the only state carried between steps; the client keeps nothing, so the
    		// caller must pass it to SVS_SignDataUpdate or SVS_SignDataFinal.
    		initResult = signDataInitResp.getHashValue().getOctets();
    	}  else {
    		throw new SVS_SignDataInitException();
    	} 
    	return initResult;
    }
    
    /**
     * 分步签名更新<BR/>
     * @param hashValue 哈希中间值
     * @param inData 待签名数据
     * @return 如更新成功，则返回新的哈希中间值；否则抛出异常
     */
    public byte[] SVS_SignDataUpdate(byte[] hashValue,byte[] inData) throws SVS_InvalidParameterException,SVS_SignDataUpdateException {
    	byte[] updateResult = null;
    	// Both the running hash and the new data chunk are required; an empty chunk is allowed and
    	// sent with length zero.
    	if(inData == null || hashValue == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	ASN1Integer signMethod = new ASN1Integer(Constants.SGD_SM2_1);
    	ASN1Integer hashValueLenASN1 = new ASN1Integer(hashValue.length);
    	ASN1OctetString hashValueOctString = new DEROctetString(hashValue);
    	ASN1Integer inDataLenASN1 = new ASN1Integer(inData.length);
    	ASN1OctetString inDataOctString = new DEROctetString(inData);
    	// The previous hash and the next data chunk are sent with their lengths, and the server
    	// returns the hash extended by that chunk.
    	SignDataUpdateReq signDataUpdateReq = new SignDataUpdateReq(signMethod,hashValueLenASN1,hashValueOctString,inDataLenASN1,inDataOctString);
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.SIGNDATAUPDATE);
    	Request request = new Request(Request.signDataUpdateReq,signDataUpdateReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	byte[] svsRespondBytes = null;
    	try {
    		svsRespondBytes = svsServer(svsRequestBytes);
    	} catch (Exception e) {
    		throw new SVS_SignDataUpdateException();
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_SignDataUpdateException();
    	} 
    	SignDataUpdateResp signDataUpdateResp = (SignDataUpdateResp)svsRespond.getRespond().getObj();
    	long respValue = signDataUpdateResp.getRespValue().getPositiveValue().longValue();
    	if(respValue == Constants.GM_SUCCESS) {
    		updateResult = signDataUpdateResp.getHashValue().getOctets();
    	}  else {
    		throw new SVS_SignDataUpdateException();
    	} 
    	return updateResult;
    }
    
    /**
     * 分步签名结束<BR/>
     * @param keyIndex 密钥索引值（密钥编号）
     * @param keyValue 密钥值
     * @param hashValue 哈希最终值
     * @return 签名结束，返回签名结果
     */
    public byte[] SVS_SignDataFinal(int keyIndex,String keyValue ,byte[] hashValue) throws SVS_InvalidParameterException,SVS_SignDataFinalException,SVS_PrivatekeyAccessRightException {
    	byte[] result = null;
    	// Needs the hash from the last Init or Update step plus the key index and key value that
    	// unlock the private key on the server.
    	if(hashValue == null || keyIndex < 0 || keyValue == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	ASN1Integer signMethod = new ASN1Integer(Constants.SGD_SM2_1);
    	ASN1Integer keyIndexASN1 = new ASN1Integer(keyIndex);
    	ASN1OctetString keyValueASN1 = new DEROctetString(keyValue.getBytes());
    	ASN1Integer hashValueLenASN1 = new ASN1Integer(hashValue.length);
    	ASN1OctetString hashValueOctString = new DEROctetString(hashValue);
    	SignDataFinalReq signDataFinalReq = new SignDataFinalReq(signMethod,keyIndexASN1,keyValueASN1,hashValueLenASN1,hashValueOctString);
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.SIGNDATAFINAL);
    	Request request = new Request(Request.signDataFinalReq,signDataFinalReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	byte[] svsRespondBytes = null;
    	try {
    		svsRespondBytes = svsServer(svsRequestBytes);
    	} catch (Exception e) {
    		throw new SVS_SignDataFinalException();
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_SignDataFinalException();
    	} 
    	SignDataFinalResp signDataFinalResp = (SignDataFinalResp)svsRespond.getRespond().getObj();
    	long respValue = signDataFinalResp.getRespValue().getPositiveValue().longValue();
    	if(respValue == Constants.GM_SUCCESS) {
    		// The signature octets returned here have the same form as those from SVS_SignData and
    		// can be checked with SVS_VerifyDataFinal.
    		result = signDataFinalResp.getSignature().getOctets();
    	}  else if(respValue == Constants.GET_PRIVATEKEY_ACCESS_RIGHT_ERROR) {
    		throw new SVS_PrivatekeyAccessRightException();
    	} else {
    		throw new SVS_SignDataFinalException();
    	}
    	return result;
    }
    
    /**
     * 分步验签初始化<BR/>
     * @param cert 验签证书
     * @param inData 待验签数据
     * @return 如初始化成功，则返回哈希初值；否则抛出异常
     */
    public byte[] SVS_VerifyDataInit(Certificate  cert,byte[] inData) throws SVS_InvalidParameterException,SVS_CertEncodeException,SVS_VerifyDataInitException,SVS_CertTypeException {
    	byte[] initResult = null;
    	// First step of the three-step verification; it mirrors SVS_SignDataInit, so the same
    	// certificate and data give the hash input that verification needs.
    	if(inData == null || cert == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	// The verifying certificate must also allow digitalSignature in its key usage.
    	if(!certTypeJudge(cert,"1")) {
    		throw new SVS_CertTypeException();
    	}
    	byte[] signerPublicKey = null;
    	try {
    		signerPublicKey = getPublicKeyFromCert(cert,"1");
    	} catch (Exception ex) {
    		throw new SVS_CertEncodeException();
    	}
    	ASN1Integer signMethod = new ASN1Integer(Constants.SGD_SM2_1);
    	ASN1OctetString signerPublicKeyASN1 = new DEROctetString(signerPublicKey);
    	ASN1OctetString signerIDASN1 = new DEROctetString(Constants.SVS_SIGNER_ID.getBytes());
    	ASN1Integer signerIDLenASN1 = new ASN1Integer(Constants.SVS_SIGNER_ID.getBytes().length);
    	ASN1Integer inDataLenASN1 = new ASN1Integer(inData.length);
    	ASN1OctetString inDataOctString = new DEROctetString(inData);
    	VerifySignedDataInitReq verifySignedDataInitReq = new VerifySignedDataInitReq(signMethod,signerPublicKeyASN1,signerIDLenASN1,signerIDASN1,inDataLenASN1,inDataOctString);
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.VERIFYSIGNEDDATAINIT);
    	Request request = new Request(Request.verifySignedDataInitReq,verifySignedDataInitReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	byte[] svsRespondBytes = null;
    	try {
    		svsRespondBytes = svsServer(svsRequestBytes);
    	} catch (Exception e) {
    		throw new SVS_VerifyDataInitException();
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_VerifyDataInitException();
    	} 
    	VerifySignedDataInitResp verifySignedDataInitResp = (VerifySignedDataInitResp)svsRespond.getRespond().getObj();
    	long respValue = verifySignedDataInitResp.getRespValue().getPositiveValue().longValue();
    	if(respValue == Constants.GM_SUCCESS) {
    		// The returned hash is fed to SVS_VerifyDataUpdate for further chunks and finally to
    		// SVS_VerifyDataFinal.
    		initResult = verifySignedDataInitResp.getHashValue().getOctets();
    	}  else {
    		throw new SVS_VerifyDataInitException();
    	} 
    	return initResult;
    }
    
    /**
     * 分步验签更新<BR/>
     * @param hashValue 哈希中间值
     * @param inData 待签名数据
     * @return 如更新成功，则返回新的哈希中间值；否则抛出异常
     */
    public byte[] SVS_VerifyDataUpdate(byte[] hashValue,byte[] inData) throws SVS_InvalidParameterException,SVS_VerifyDataUpdateException {
    	byte[] updateResult = null;
    	if(inData == null || hashValue == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	ASN1Integer signMethod = new ASN1Integer(Constants.SGD_SM2_1);
    	ASN1Integer hashValueLenASN1 = new ASN1Integer(hashValue.length);
    	ASN1OctetString hashValueOctString = new DEROctetString(hashValue);
    	ASN1Integer inDataLenASN1 = new ASN1Integer(inData.length);
    	ASN1OctetString inDataOctString = new DEROctetString(inData);
    	// Builds the same hash-plus-chunk request as the signing update, under the verify request
    	// type and body tag.
    	VerifySignedDataUpdateReq verifySignedDataUpdateReq = new VerifySignedDataUpdateReq(signMethod,hashValueLenASN1,hashValueOctString,inDataLenASN1,inDataOctString);
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.VERIFYSIGNEDDATAUPDATE);
    	Request request = new Request(Request.verifySignedDataUpdateReq,verifySignedDataUpdateReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	byte[] svsRespondBytes = null;
    	try {
    		svsRespondBytes = svsServer(svsRequestBytes);
    	} catch (Exception e) {
    		throw new SVS_VerifyDataUpdateException();
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_VerifyDataUpdateException();
    	} 
    	VerifySignedDataUpdateResp verifySignedDataUpdateResp = (VerifySignedDataUpdateResp)svsRespond.getRespond().getObj();
    	long respValue = verifySignedDataUpdateResp.getRespValue().getPositiveValue().longValue();
    	if(respValue == Constants.GM_SUCCESS) {
    		updateResult = verifySignedDataUpdateResp.getHashValue().getOctets();
    	}  else {
    		throw new SVS_VerifyDataUpdateException();
    	} 
    	return updateResult;
    }
    
    /**
     * 分步验签结束<BR/>
     * @param cert 验签证书
     * @param hashValue 待验签数据的哈希值
     * @param signature 待验签的签名
     * @param verifyLevel 验证层次
     * @return 如验签成功，则返回true；否则抛出异常
     */
    public boolean SVS_VerifyDataFinal(Certificate  cert,byte[] hashValue,byte[] signature,int verifyLevel) throws SVS_InvalidParameterException,SVS_SignatureEncodeException,SVS_VerifyDataFinalException,SVS_SignatureException,SVS_CertNotTrustException,SVS_CertExpiredException,SVS_CertCancelException,SVS_CheckIRLException,SVS_CertIneffectiveException,SVS_CertException,SVS_CertTypeException,SVS_NotFoundPKMException,SVS_GetIRLException {
    	boolean result = false;
    	// Takes the final hash from the Init/Update steps, not the original data.
    	if(hashValue == null || cert == null || signature == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	// Verify level and certificate key usage are checked the same way as in SVS_VerifyData.
    	if(!(verifyLevel == Constants.VERIFYLEVEL_0 || verifyLevel == Constants.VERIFYLEVEL_1 || verifyLevel == Constants.VERIFYLEVEL_2)) {
    		throw new SVS_InvalidParameterException();
    	}
    	if(!certTypeJudge(cert,"1")) {
    		throw new SVS_CertTypeException();
    	}
    	SM2Signature sm2Signature = null;
    	try {
    		ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(signature);
    		sm2Signature = new SM2Signature(asn1Sequence);
    	} catch (Exception ex) {
    		throw new SVS_SignatureEncodeException();
    	}
    	// The hash takes the place that SVS_VerifyData uses for the raw data, with its own length.
    	ASN1Integer inDataLen = new ASN1Integer(hashValue.length);
    	ASN1OctetString inDataOctString = new DEROctetString(hashValue);
    	ASN1OctetString signatureOctString = new DEROctetString(signature);
    	// Unlike SVS_VerifyData, this request names the SM2 method explicitly in front of the
    	// certificate type.
    	VerifySignedDataFinalReq verifySignedDataFinalReq = new VerifySignedDataFinalReq(new ASN1Integer(Constants.SGD_SM2_1),new ASN1Integer(Constants.CERTTYPE_1),cert,null,inDataLen,inDataOctString,signatureOctString,new ASN1Integer(verifyLevel));
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.VERIFYSIGNEDDATAFINAL);
    	Request request = new Request(Request.verifySignedDataFinalReq,verifySignedDataFinalReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	byte[] svsRespondBytes = null;
    	try {
    		svsRespondBytes = svsServer(svsRequestBytes);
    	} catch (Exception e) {
    		throw new SVS_VerifyDataFinalException();
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_VerifyDataFinalException();
    	} 
    	VerifySignedDataFinalResp verifySignedDataFinalResp = (VerifySignedDataFinalResp)svsRespond.getRespond().getObj();
    	long respValue = verifySignedDataFinalResp.getRespValue().getPositiveValue().longValue();
    	// Result codes map to the same exceptions as in SVS_VerifyData, except that the generic
    	// failure is SVS_VerifyDataFinalException.
    	if(respValue == Constants.GM_SUCCESS) {
    		result = true;
    	} else if(respValue == Constants.GM_INVALID_SIGNATURE) {
    		throw new SVS_SignatureException();
    	} else if(respValue == Constants.GM_ERROR_CERT) {
    		throw new SVS_CertNotTrustException();
    	} else if(respValue == Constants.GM_ERROR_CERT_INVALID_AF) {
    		throw new SVS_CertExpiredException();
    	} else if(respValue == Constants.GM_ERROR_CERT_REMOVED) {
    		throw new SVS_CertCancelException();
    	} else if(respValue == Constants.IRL_CHECK_ERROR) {
    		throw new SVS_CheckIRLException();
    	} else if(respValue == Constants.IRLS_ERROR) {
    		throw new SVS_GetIRLException();
    	} else if(respValue == Constants.GM_ERROR_CERT_INVALID_BF) {
    		throw new SVS_CertIneffectiveException();
    	} else if(respValue == Constants.CERT_VALIDATE_OTHER_ERROR) {
    		throw new SVS_CertException();
    	} else if(respValue == Constants.NOT_FIND_ISSUER_PKM) {
    		throw new SVS_NotFoundPKMException();
    	} else {
    		throw new SVS_VerifyDataFinalException();
    	}
    	return result;
    }
    
    /**
     * P7签名<BR/>
     * @param keyIndex 密钥索引值（密钥编号）
     * @param keyValue 密钥值
     * @param inData 待签名数据
     * @param originalText 是否包含原文
     * @param irls 是否包含CRL
     * @return 如签名成功，则返回签名数据；否则抛出异常
     */
    public byte[] SVS_PKCS7SignData(int keyIndex,String keyValue ,byte[] inData,boolean originalText,boolean irls) throws SVS_PKCS7SignDataException,SVS_InvalidParameterException,SVS_PrivatekeyAccessRightException,SVS_GetIRLException {
    	byte[] signedMessage = null;
    	// Same key-index and key-value rules as SVS_SignData; the data is signed into a PKCS#7
    	// structure on the server.
    	if(inData == null || keyIndex < 0 || keyValue == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	ASN1Integer signMethod = new ASN1Integer(Constants.SGD_SM2_1);
    	ASN1Integer keyIndexASN1 = new ASN1Integer(keyIndex);
    	ASN1OctetString keyValueASN1 = new DEROctetString(keyValue.getBytes());
    	ASN1Integer inDataLenASN1 = new ASN1Integer(inData.length);
    	ASN1OctetString inDataOctString = new DEROctetString(inData);
    	// Hash flag false marks inData as raw data, the certificate chain is requested in every
    	// case, and authenticated attributes are not requested.
    	ASN1Boolean hashFlagBL = ASN1Boolean.getInstance(false);
    	// The caller chooses whether the original data is embedded in the signed message and
    	// whether revocation lists are included.
    	ASN1Boolean originalTextBL = ASN1Boolean.getInstance(originalText);
    	ASN1Boolean certificateChainBL = ASN1Boolean.getInstance(true);
    	ASN1Boolean crlBL = ASN1Boolean.getInstance(irls);
    	ASN1Boolean authenticationAttributesBL = ASN1Boolean.getInstance(false);
    	SignMessageReq signMessageReq = new SignMessageReq(signMethod,keyIndexASN1,keyValueASN1,inDataLenASN1,inDataOctString,hashFlagBL,originalTextBL,certificateChainBL,crlBL,authenticationAttributesBL);
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.SIGNMESSAGE);
    	Request request = new Request(Request.signMessageReq,signMessageReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	byte[] svsRespondBytes = null;
    	try {
    		svsRespondBytes = svsServer(svsRequestBytes);
    	} catch (Exception e) {
    		throw new SVS_PKCS7SignDataException();
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_PKCS7SignDataException();
    	} 
    	SignMessageResp signMessageResp = (SignMessageResp)svsRespond.getRespond().getObj();
    	long respValue = signMessageResp.getRespValue().getPositiveValue().longValue();
    	if(respValue == Constants.GM_SUCCESS) {
    		// Returns the DER bytes of the signed message; SVS_PKCS7VerifyData parses them as a
    		// SignedData sequence.
    		signedMessage = signMessageResp.getSignedMessage().getOctets();
    	}  else if(respValue == Constants.GET_PRIVATEKEY_ACCESS_RIGHT_ERROR) {
    		throw new SVS_PrivatekeyAccessRightException();
    	} else if(respValue == Constants.IRLS_ERROR) {
    		throw new SVS_GetIRLException();
    	} else {
    		throw new SVS_PKCS7SignDataException();
    	}
    	return signedMessage;
    }
    
    /**
     * P7验签<BR/>
     * @param originalText 是否包含原文
     * @param irls 是否包含CRL
     * @param inData 待验签数据
     * @param signedMessage 待验签的签名数据
     * @return 如验签成功，则返回true；否则抛出异常
     */
    public boolean SVS_PKCS7VerifyData(boolean originalText,boolean irls,byte[] inData,byte[] signedMessage) throws SVS_SignedDataEncodeException,SVS_InvalidParameterException,SVS_VerifyPKCS7SignDataException,SVS_SignatureException,SVS_CertNotTrustException,SVS_CertExpiredException,SVS_CertCancelException,SVS_CheckIRLException,SVS_CertIneffectiveException,SVS_CertException,SVS_NotFoundOriginalTextException,SVS_NotFoundPKMException,SVS_GetIRLException {
    	boolean result = false;
    	SignedData signedData = null;
    	// The signed message is parsed locally first so that malformed input fails as
    	// SVS_SignedDataEncodeException before any network call.
    	try {
    		ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(signedMessage);
    		signedData = new SignedData(asn1Sequence);
    	} catch (Exception ex) {
    		throw new SVS_SignedDataEncodeException();
    	}
    	byte[] inDataResult = null;
    	// Data supplied by the caller takes priority; the embedded content is only read when
    	// inData is null and originalText is true.
    	if(inData != null ) {
    		inDataResult = inData;
    	} else if(originalText) {
    		ContentInfo contentInfo = signedData.getContentInfo();
    		// The embedded content is cast to DEROctetString; an absent content object or absent
    		// octets mean the message was signed without its data.
    		DEROctetString derOctet = (DEROctetString)contentInfo.getContent();
    		if(derOctet == null || derOctet.getOctets() == null ) {
    			throw new SVS_NotFoundOriginalTextException();
    		} else {
    			inDataResult = derOctet.getOctets();
    		}
    	}
    	// With inData null and originalText false there is nothing to verify, so this reports an
    	// invalid parameter.
    	if(inDataResult == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	ASN1Integer inDataLen = new ASN1Integer(inDataResult.length);
    	ASN1OctetString inDataOctString = new DEROctetString(inDataResult);
    	ASN1OctetString signedMessageOctString = new DEROctetString(signedMessage);
    	ASN1Boolean hashFlagBL = ASN1Boolean.getInstance(false);
    	ASN1Boolean originalTextBL = ASN1Boolean.getInstance(originalText);
    	ASN1Boolean certificateChainBL = ASN1Boolean.getInstance(true);
    	ASN1Boolean crlBL = ASN1Boolean.getInstance(irls);
    	ASN1Boolean authenticationAttributesBL = ASN1Boolean.getInstance(false);
    	// The verify request mirrors the flags set when signing: raw data, chain requested, no
    	// authenticated attributes, with the caller's originalText and irls.
    	VerifySignedMessageReq verifySignedMessageReq = new VerifySignedMessageReq(inDataLen,inDataOctString,signedMessageOctString,hashFlagBL,originalTextBL,certificateChainBL,crlBL,authenticationAttributesBL);
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.VERIFYSIGNEDMESSAGE);
    	Request request = new Request(Request.verifySignedMessageReq,verifySignedMessageReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	byte[] svsRespondBytes = null;
    	try {
    		svsRespondBytes = svsServer(svsRequestBytes);
    	} catch (Exception e) {
    		throw new SVS_VerifyPKCS7SignDataException();
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_VerifyPKCS7SignDataException();
    	} 
    	VerifySignedMessageResp verifySignedMessageResp = (VerifySignedMessageResp)svsRespond.getRespond().getObj();
    	long respValue = verifySignedMessageResp.getRespValue().getPositiveValue().longValue();
    	// Maps the same certificate and signature codes as the other verify methods; only a
    	// GM_SUCCESS code yields true.
    	if(respValue == Constants.GM_SUCCESS) {
    		result = true;
    	} else if(respValue == Constants.GM_INVALID_SIGNATURE) {
    		throw new SVS_SignatureException();
    	} else if(respValue == Constants.GM_ERROR_CERT) {
    		throw new SVS_CertNotTrustException();
    	} else if(respValue == Constants.GM_ERROR_CERT_INVALID_AF) {
    		throw new SVS_CertExpiredException();
    	} else if(respValue == Constants.GM_ERROR_CERT_REMOVED) {
    		throw new SVS_CertCancelException();
    	} else if(respValue == Constants.IRL_CHECK_ERROR) {
    		throw new SVS_CheckIRLException();
    	} else if(respValue == Constants.GM_ERROR_CERT_INVALID_BF) {
    		throw new SVS_CertIneffectiveException();
    	} else if(respValue == Constants.CERT_VALIDATE_OTHER_ERROR) {
    		throw new SVS_CertException();
    	} else if(respValue == Constants.NOT_FIND_ISSUER_PKM) {
    		throw new SVS_NotFoundPKMException();
    	} else if(respValue == Constants.IRLS_ERROR) {
    		throw new SVS_GetIRLException();
    	} else {
    		throw new SVS_VerifyPKCS7SignDataException();
    	}
    	return result;
    }

    /**
     * 数字信封加密<BR/>
     * @param cert 对方证书
     * @param inData 待加密数据
     * @return 成功返回数字信封；
     */
    public byte[] SVS_EncryptEnvelope(Certificate cert, byte[] inData) throws SVS_InvalidParameterException,SVS_EncryptEnvelopeException,SVS_CertTypeException {
    	byte[] envelopeData = null;
    	if(cert == null || inData == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	// "0" requires the dataEncipherment bit in the certificate's key usage; a signing-only
    	// certificate is rejected here.
    	if(!certTypeJudge(cert,"0")) {
    		throw new SVS_CertTypeException();
    	}
    	try {
    		SVIface.Iface sv = new SVIface.Client(getTProtocol());
    		// Envelope encryption uses a dedicated Thrift call with the DER certificate and plain
    		// data, not the SVSRequest envelope.
    		ReturnResult returnResult = sv.encryptEnvelope(ByteBuffer.wrap(AsnUtil.asn1ToByte(cert)), ByteBuffer.wrap(inData));
    		// The socket is returned before the result code is inspected, so a failing code does
    		// not keep the connection borrowed.
    		connectionManager.returnBack();
    		long reCode = returnResult.getReCode();
    		if(reCode == Constants.GM_SUCCESS) {
    			envelopeData = returnResult.getResult();
    		} else {
    			// Thrown inside the try, so the catch below rethrows it as a fresh
    			// SVS_EncryptEnvelopeException; every failure reaches the caller as this one type.
    			throw new SVS_EncryptEnvelopeException();
    		}
			
    	} catch (Exception e) {
    		throw new SVS_EncryptEnvelopeException();
		}
        return envelopeData;
    }


    /**
     * 数字信封解密<BR/>
     * @param envelopeData 数字信封
     * @param keyIndex 密钥索引值（密钥编号）
     * @param keyValue 密钥值
     * @return 成功返回解密的明文；
     */
    public byte[] SVS_DecryptEnvelope(byte[] envelopeData,int keyIndex,String keyValue) throws SVS_InvalidParameterException,SVS_EnvelopeEncodeException,SVS_DecryptEnvelopeException,SVS_PrivatekeyAccessRightException {
    	byte[] plaintext = null;
    	if(envelopeData == null || keyIndex < 0 || keyValue == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	EnvelopedData envelopedData = null;
    	ReturnResult returnResult = null;
    	// Parsing into EnvelopedData only checks the structure; the original bytes are what gets
    	// sent to the server.
    	try {
    		ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(envelopeData);
    		envelopedData = new EnvelopedData(asn1Sequence);
    	} catch (Exception ex) {
    		throw new SVS_EnvelopeEncodeException();
    	}
    	try {
    		SVIface.Iface sv = new SVIface.Client(getTProtocol());
    		// The server finds the private key from keyIndex and keyValue and opens the envelope.
    		returnResult = sv.decryptEnvelope(ByteBuffer.wrap(envelopeData), keyIndex, keyValue);
    		connectionManager.returnBack();
    	} catch (Exception e) {
    		throw new SVS_DecryptEnvelopeException();
    	}
		// The code is checked outside the try, so the access-right error keeps its own exception
		// type instead of being folded into SVS_DecryptEnvelopeException.
		long reCode = returnResult.getReCode();
		if(reCode == Constants.GM_SUCCESS) {
			plaintext = returnResult.getResult();
		} else if(reCode == Constants.GET_PRIVATEKEY_ACCESS_RIGHT_ERROR) {
    		throw new SVS_PrivatekeyAccessRightException();
    	} else {
    		throw new SVS_DecryptEnvelopeException();
		}
        return plaintext;
    }
    
    /**
     * Returns true only when type is "1" and digitalSignature is set, or type is "0" and
     * dataEncipherment is set; any other type string gives false.
     */
    private boolean certTypeJudge(Certificate cert,String type){
    	boolean result = false;
    	KeyUsage keyUsage = null;
    	try {
    		// Missing extensions or a missing key usage entry cause an exception here, which the
    		// empty catch turns into keyUsage staying null.
    		Extension keyUsageExt = cert.getTBSCertificate().getExtensions().getExtension(Extension.keyUsage);
    		// The key usage bits are decoded from the DER bytes inside the extension's octet
    		// string.
    		keyUsage = KeyUsage.getInstance(ASN1Sequence.fromByteArray(keyUsageExt.getExtnValue().getOctets()));
    	} catch (Exception ex) {   		
    	}
    	// a certificate without a readable key usage extension matches no type
    	if(keyUsage == null) {
    		return result;
    	}
    	if("1".equals(type) && keyUsage.hasUsages(KeyUsage.digitalSignature)) {
    		result = true;
    	}
    	if("0".equals(type) && keyUsage.hasUsages(KeyUsage.dataEncipherment)) {
    		result = true;
    	}
    	return result;
    }
    
    /**
     * Builds a fixed 132-byte block: a four-byte header, then a 64-byte slot for X from offset 4
     * and a 64-byte slot for Y from offset 68.
     */
    private byte[] getPublicKeyFromCert(Certificate cert,String type){
    	byte[] result = new byte[132];
    	byte[] publicKey = null;
    	String  algOid = cert.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId();
    	// The algorithm parameters must be an object identifier; other parameter forms make
    	// getInstance throw.
    	String paramOid = ASN1ObjectIdentifier.getInstance(cert.getSubjectPublicKeyInfo().getAlgorithm().getParameters()).getId();
    	byte[] origPubKeyBytes = cert.getSubjectPublicKeyInfo().getPublicKeyData().getOctets();
    	int srcPos = 0;
    	// Callers pass "1" for signing and "0" for encryption; with a combined key, "1" takes the
    	// second half, so a 130-byte key gives srcPos 65 for "1" and 0 for "0".
    	if("1".equals(type)) {
    		srcPos = origPubKeyBytes.length/2;
    	}
    	// Only an EC key with the combined-key parameter OID is split in half; any other key is
    	// used whole.
    	if(ObjectIdentifiers.ecc_pub_key.getId().equals(algOid) && ObjectIdentifiers.sm_puk_combined.getId().equals(paramOid)) {
    		publicKey = new byte[origPubKeyBytes.length/2];
    		System.arraycopy(origPubKeyBytes, srcPos, publicKey, 0, publicKey.length);
    	} else {
    		publicKey = origPubKeyBytes;
    	}
    	byte[] preBytes = new byte[]{0x00,0x01,0x00,0x00};
    	System.arraycopy(preBytes, 0, result, 0, preBytes.length);
    	// Skips the first byte of the point and copies 32 bytes of X to offsets 4 to 35 and 32
    	// bytes of Y to offsets 68 to 99; bytes 36 to 67 and 100 to 131 stay zero, and the key
    	// must be at least 65 bytes.
    	System.arraycopy(publicKey, 1, result, 4, 32);
    	System.arraycopy(publicKey, 33, result , 68, 32);
    	return result;
    }
    
    /**
     * 短链接服务
     * @throws TException
     */
    private byte[] svsServer(byte[] req) throws TException {
    	// Sends one encoded SVSRequest over a socket from the single-server pool and returns the
    	// encoded SVSRespond; any Thrift failure propagates for the caller to map.
    	byte[] result = null;
		ByteBuffer buf = ByteBuffer.wrap(req);
		SVIface.Iface sv = new SVIface.Client(getTProtocol());
		ByteBuffer returnStrings = sv.SVServer(buf);
		result = byteBufferConvertByte(returnStrings);
		// The socket goes back to the pool only after the response has been copied out of the
		// buffer.
		connectionManager.returnBack();
        return result;
    }
    
    /**
     * 获取字节数组
     */
    private byte[] byteBufferConvertByte(ByteBuffer data) {
    	// Copies from the buffer's position up to its limit, so a buffer shared with other data
    	// yields only the remaining part.
    	byte[] bytes = new byte[data.remaining()];
    	data.get(bytes, 0, bytes.length);
    	// clear resets position and limit after the copy; it does not zero the buffer's contents.
    	data.clear();
        return bytes;
    }
    
    /**
     * Each call borrows a new socket from the current pool; the caller must pair it with
     * connectionManager.returnBack, and connectionManager must already be set by
     * SVS_InitServerConnect.
     */
    private TProtocol getTProtocol() {
    	TProtocol protocol = new TCompactProtocol(new TFramedTransport(connectionManager.getSocket()));
    	return protocol;
    }
    
    /**
     * Both caches are keyed by new String(hash bytes) using the platform default charset. Every
     * lookup, put and remove must convert the bytes the same way, or entries will not match. They
     * are concurrent maps, because callers add and destroy keys while the timed task walks them.
     */
    private static Map<String, SessionKeyVO> encryptKeys =  new ConcurrentHashMap<String, SessionKeyVO>(); 

    /**
     * Unlike encryptKeys, entries here also record the keyIndex that unlocked the key, which
     * SVS_DecryptBytes checks on later use.
     */
    private static Map<String, SessionKeyVO> decryptKeys =  new ConcurrentHashMap<String, SessionKeyVO>(); 
        
    /**
     * Upper bound on failover attempts in cluster mode; each attempt asks ZooKeeperConfig for the
     * next node, and an empty node still uses up one attempt.
     */
    private static int roundCount = 30;

    /**
     * Set once the purge task has been scheduled, so repeated cluster connects do not schedule
     * another.
     */
    private static boolean timedTaskFlag = false;
    
    /**
     * Encryption keys idle for more than 30 whole seconds are destroyed by the timed task.
     */
    private static int destroyEncryptKeyIntervalTime = 30;
    
    /**
     * Decryption keys get a longer idle limit of 60 whole seconds before the timed task destroys
     * them.
     */
    private static int destroyDecryptKeyIntervalTime = 60;
    
	/**
	 * 初始化与服务端的连接（集群）<BR/>
	 * 
	 * @param zkServerList
	 *            zookeeper服务器列表
	 * @return 建立短链接成功返回 true；否则抛出异常
	 */
    public boolean SVS_InitZKServerConnect(String zkServerList) throws SVS_NotFoundServerNodeException {
    	boolean result = false;
		ZooKeeperConfig zkConfig = new ZooKeeperConfig();
		// Whether the ZooKeeper connection and node discovery work is decided by ZooKeeperConfig;
		// a false result throws SVS_NotFoundServerNodeException.
		boolean zkConnect = zkConfig.startZooKeeper(zkServerList);
		if (zkConnect) {
			// A connection that found no registered service nodes is treated the same as a failed
			// connection.
			if(ZooKeeperConfig.serviceMap.isEmpty()) {
				throw new SVS_NotFoundServerNodeException();
        	}
			result = true;
			// The purge task starts only once the cluster connection has found nodes, since
			// destroying keys needs serviceMap.
			if(!timedTaskFlag) {
				destroyKeyTimedTask();
			}
		} else {
			throw new SVS_NotFoundServerNodeException();
		}
    	return result;
    }
    
    /**
     * 获取证书<BR/>
     * @param certSerialNumber 证书序列号
     * @return 成功返回证书字节数组；否则抛出异常
     */
    public byte[] SVS_GetCertBytes(String certSerialNumber) throws SVS_InvalidParameterException,SVS_ExportCertException,SVS_NotFoundCertException,SVS_NotFoundServerNodeException {
    	byte[] certBytes = null;
    	if(certSerialNumber == null || "".equals(certSerialNumber)) {
    		throw new SVS_InvalidParameterException();
    	}
    	ZooKeeperConfig zkConfig = new ZooKeeperConfig();
    	// Picks the next node in round-robin order; an empty result means no node is available and
    	// nothing is sent.
    	String serverNode = zkConfig.getRoundRobinServerNode();
    	if(Util.isEmpty(serverNode)) {
    		throw new SVS_NotFoundServerNodeException();
    	}
    	ExportCertReq  exportCertReq = new ExportCertReq(new DEROctetString(certSerialNumber.getBytes()));
    	ASN1Integer version =new ASN1Integer(Constants.SVS_VERSION);
    	ASN1Integer reqType =new ASN1Integer(Constants.EXPORTCERT);
    	Request request = new Request(Request.exportCertReq,exportCertReq);
    	ASN1GeneralizedTime reqTime = new ASN1GeneralizedTime(new Date());
    	SVSRequest svsRequest = new SVSRequest(version,reqType,request,reqTime);
    	byte[] svsRequestBytes = AsnUtil.asn1ToByte(svsRequest);
    	// The node name is the key into serviceMap, which holds one ConnectionManager per
    	// registered server.
    	ConnectionManager cm = ZooKeeperConfig.serviceMap.get(serverNode);
		TProtocol protocol = new TCompactProtocol(new TFramedTransport(cm.getSocket()));
		SVIface.Iface sv = new SVIface.Client(protocol);
    	byte[] svsRespondBytes = null;
    	ByteBuffer returnStrings = null;
		try {
			// The first attempt accepts any response; the retry loop below accepts a response only
			// when it is non-empty.
			returnStrings = sv.SVServer(ByteBuffer.wrap(svsRequestBytes));
			svsRespondBytes = byteBufferConvertByte(returnStrings);
			cm.returnBack();
		} catch (Exception e) {
			// On failure, tries up to roundCount (30) further nodes in round-robin order, ignoring
			// each node's error, and stops at the first non-empty response.
			boolean handleFlag = false;
			for(int i=0;i<roundCount;i++) {
				serverNode = zkConfig.getRoundRobinServerNode();
				if(!Util.isEmpty(serverNode)) {
					cm = ZooKeeperConfig.serviceMap.get(serverNode);
					protocol = new TCompactProtocol(new TFramedTransport(cm.getSocket()));
					sv = new SVIface.Client(protocol);
					try {
						returnStrings = sv.SVServer(ByteBuffer.wrap(svsRequestBytes));
						svsRespondBytes = byteBufferConvertByte(returnStrings);
						cm.returnBack();
						if(svsRespondBytes != null && svsRespondBytes.length > 0) {
		    				handleFlag = true;
		    				break;
		    			}
					} catch (Exception ex) {
					}
				} 
			}
    		// If all attempts fail, only SVS_ExportCertException reaches the caller; the
    		// individual node errors are dropped.
    		if(!handleFlag) {
    			throw new SVS_ExportCertException();
    		}
		}
    	ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(svsRespondBytes);
    	SVSRespond svsRespond = new SVSRespond(asn1Sequence);
    	if(svsRespond.getRespond().getTag() == Respond.errorResp) {
    		throw new SVS_ExportCertException();
    	} 
    	ExportCertResp exportCertResp = (ExportCertResp)svsRespond.getRespond().getObj();
    	long respValue = exportCertResp.getRespValue().getPositiveValue().longValue();
    	if(respValue == Constants.GM_SUCCESS) {
    		Certificate cert = exportCertResp.getCert();
    		// Same result handling as SVS_GetCertInfo, but the certificate is returned as DER
    		// bytes instead of an object.
    		certBytes = AsnUtil.asn1ToByte(cert);
    	} else if(respValue == Constants.GM_ERROR_CERT) {
    		throw new SVS_NotFoundCertException();
    	}  else {
    		throw new SVS_ExportCertException();
    	} 
    	return certBytes;
    }
    
    /**
     * 获取加密密钥<BR/>
     * 
     * @param cert 对方证书字节数组
     * @return 成功返回加密密钥的哈希值；否则抛出异常
     */
    public byte[] SVS_GetEncryptKey(byte[] cert) throws SVS_InvalidParameterException,SVS_CertEncodeException,SVS_GetEncryptKeyException,SVS_NotFoundServerNodeException {
    	byte[] encryptKey = null;
    	if(cert == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	Certificate x509Cert = null;
    	try {
    		// The certificate arrives as DER bytes and is parsed locally; bad bytes fail before
    		// any node is picked.
    		ASN1Sequence  asn1Sequence = AsnUtil.byteToASN1Sequence(cert);
    		x509Cert = Certificate.getInstance(asn1Sequence);
    	} catch(Exception ex) {
    		throw new SVS_CertEncodeException();
    	}
    	ZooKeeperConfig zkConfig = new ZooKeeperConfig();
    	String serverNode = zkConfig.getRoundRobinServerNode();
    	if(Util.isEmpty(serverNode)) {
    		throw new SVS_NotFoundServerNodeException();
    	}
    	SessionKeyResult sessionKeyResult = null;
    	// "0" selects the encryption half of a combined key; this call sits outside any try, so a
    	// bad key format throws an unchecked exception.
    	byte[] encPubKey = getPublicKeyFromCert(x509Cert,"0");
    	ConnectionManager cm = ZooKeeperConfig.serviceMap.get(serverNode);
		TProtocol protocol = new TCompactProtocol(new TFramedTransport(cm.getSocket()));
		SVIface.Iface sv = new SVIface.Client(protocol);
		try {
			// The node creates a session key for the given public key and returns its hash and a
			// cipher key; the hash is the handle for later calls.
			sessionKeyResult = sv.generateEncryptKey(ByteBuffer.wrap(encPubKey));
			cm.returnBack();
		} catch (Exception e) {
			boolean handleFlag = false;
			for(int i=0;i<roundCount;i++) {
				serverNode = zkConfig.getRoundRobinServerNode();
				if(!Util.isEmpty(serverNode)) {
					cm = ZooKeeperConfig.serviceMap.get(serverNode);
					protocol = new TCompactProtocol(new TFramedTransport(cm.getSocket()));
					sv = new SVIface.Client(protocol);
					try {
						sessionKeyResult = sv.generateEncryptKey(ByteBuffer.wrap(encPubKey));
						cm.returnBack();
						// During failover only a GM_SUCCESS result stops the loop; a node that
						// answers with an error code is skipped like one that throws.
						if(sessionKeyResult != null  && sessionKeyResult.getReCode() == Constants.GM_SUCCESS ) {
		    				handleFlag = true;
		    				break;
		    			}
					} catch (Exception ex) {
					}
				} 
			}
    		if(!handleFlag) {
    			throw new SVS_GetEncryptKeyException();
    		}
		}
    	long reCode = sessionKeyResult.getReCode();
		if(reCode == Constants.GM_SUCCESS) {
			encryptKey = sessionKeyResult.getSessionKeyHash();
			SessionKeyVO sVO = new SessionKeyVO();
	    	sVO.setSessionKeyHash(encryptKey);
	    	sVO.setCipherKey(sessionKeyResult.getCipherKey());
	    	// Records the node that now holds the session key, which is the one that answered
	    	// last, so SVS_EncryptBytes and destroyKey must go back to that node.
	    	sVO.setServerNode(serverNode);
	    	sVO.setLastTime(new Date());
	    	// The cache key is the hash bytes decoded with the default charset; SVS_EncryptBytes
	    	// and destroyKey rebuild it the same way.
	    	encryptKeys.put(new String(encryptKey),sVO);
		} else {
			throw new SVS_GetEncryptKeyException();
		}
    	return encryptKey;
    }
    
    /**
     * 对称算法加密<BR/>
     * 
     * @param encryptKey 加密密钥哈希值
     * @param inData 待加密明文
     * @return 成功返回密文；否则抛出异常
     */
    public byte[] SVS_EncryptBytes(byte[] encryptKey ,byte[] inData) throws SVS_InvalidParameterException,SVS_DataTooLongException,SVS_EncryptBytesException {
    	byte[] result = null;
    	if(inData == null || encryptKey == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	// Only hashes returned by SVS_GetEncryptKey in this process and not yet destroyed are
    	// found; others are treated as invalid parameters.
    	SessionKeyVO sVO = encryptKeys.get(new String(encryptKey));
    	if(sVO == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	int inDataLen = inData.length;
    	// Limit is 5*1024*1024 = 5,242,880 bytes: data of exactly that size is sent, one more byte
    	// throws SVS_DataTooLongException.
    	if(inDataLen > 5*1024*1024) {
    		throw new SVS_DataTooLongException();
    	}
    	ReturnResult returnResult = null;
		try {
			// Encryption goes only to the node that created the key, with no failover; if that
			// node has left serviceMap the lookup fails and SVS_EncryptBytesException is thrown.
			ConnectionManager cm = ZooKeeperConfig.serviceMap.get(sVO.getServerNode());
			TProtocol protocol = new TCompactProtocol(new TFramedTransport(cm.getSocket()));
			SVIface.Iface sv = new SVIface.Client(protocol);
			// The use time is refreshed before the call, so the timed task does not destroy a key
			// that is in active use.
			updateKeyUseTime(encryptKey,0);
			returnResult = sv.encrypt(ByteBuffer.wrap(encryptKey), ByteBuffer.wrap(inData));
			cm.returnBack();
		} catch (Exception e) {
			throw new SVS_EncryptBytesException();
		}
    	long reCode = returnResult.getReCode();
		if(reCode == Constants.GM_SUCCESS) {
			// The result is self-describing: it carries the key hash and cipher key, so
			// SVS_DecryptBytes can rebuild the key without sharing this client's cache.
			result = packageCipherText(returnResult.getResult(),sVO.getCipherKey(),encryptKey);
		} else {
			throw new SVS_EncryptBytesException();
		}
		return result;
    }
    
	/**
	 * 销毁加密密钥<BR/>
	 * 
	 * @param encryptKey 加密密钥哈希值
	 */
    public void SVS_DestroyEncryptKey(byte[] encryptKey) {
    	// Removes the key from the cache and asks its node to release it; unknown or null hashes
    	// are ignored.
    	destroyKey(encryptKey,0);
    }
    
    /**
     * 对称算法解密<BR/>
     * 
     * @param inData 待解密数据
     * @param keyIndex 密钥索引值（密钥编号）
     * @param keyValue 密钥值
     * @return 成功返回明文；否则抛出异常
     */
    public byte[] SVS_DecryptBytes(byte[] inData ,int keyIndex,String keyValue) throws SVS_InvalidParameterException,SVS_DecryptBytesException,SVS_PrivatekeyAccessRightException,SVS_NotFoundServerNodeException {
    	byte[] result = null;
    	if(inData == null || keyIndex < 0 || keyValue == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	// Eight bytes are the minimum, enough for the two four-byte length fields of the
    	// packageCipherText layout.
    	if(inData.length < 8) {
    		throw new SVS_InvalidParameterException();
    	}
    	int sessionKeyHashLen = Util.byteToInt(Util.subBytes(inData,0,4));
    	// Bounds the hash length so that the second length field still fits: for a 188-byte input,
    	// a hash length of 32 passes because 32 is at most 180.
    	if(sessionKeyHashLen < 0 || sessionKeyHashLen > inData.length - 8) {
    		throw new SVS_InvalidParameterException();
    	}
    	byte[] sessionKeyHash = Util.subBytes(inData,4,sessionKeyHashLen);
    	// The cipher key length sits right after the hash; with a 32-byte hash it is read at
    	// offset 36.
    	int cipherKeyLen = Util.byteToInt(Util.subBytes(inData,4+sessionKeyHashLen,4));
    	// For that 188-byte input the limit is 188 - 8 - 32 = 148, so a cipher key length of 100
    	// passes.
    	if(cipherKeyLen < 0 || cipherKeyLen > inData.length - 8 - sessionKeyHashLen) {
    		throw new SVS_InvalidParameterException();
    	}
    	byte[] cipherKey = Util.subBytes(inData,8+sessionKeyHashLen,cipherKeyLen);
    	// Whatever follows the cipher key is cipher text: 188 - (8 + 32 + 100) = 48 bytes starting
    	// at offset 140.
    	byte[] cipherText = Util.subBytes(inData,8+sessionKeyHashLen+cipherKeyLen,inData.length-(8+sessionKeyHashLen+cipherKeyLen));
    	// On a cache miss a node must first rebuild the session key from the cipher key with the
    	// caller's private key; on a hit that step is skipped.
    	if(decryptKeys.get(new String(sessionKeyHash)) == null) {
    		ZooKeeperConfig zkConfig = new ZooKeeperConfig();
        	String serverNode = zkConfig.getRoundRobinServerNode();
        	if(Util.isEmpty(serverNode)) {
        		throw new SVS_NotFoundServerNodeException();
        	}
        	SessionKeyResult sessionKeyResult = null;
        	ConnectionManager cm = ZooKeeperConfig.serviceMap.get(serverNode);
    		TProtocol protocol = new TCompactProtocol(new TFramedTransport(cm.getSocket()));
    		SVIface.Iface sv = new SVIface.Client(protocol);
    		try {
    			// Sends the cipher key, the expected hash and the caller's key index and value so
    			// the node can recover the session key.
    			sessionKeyResult = sv.generateDecryptKey(ByteBuffer.wrap(cipherKey),ByteBuffer.wrap(sessionKeyHash),keyIndex,keyValue);
    			cm.returnBack();
    		} catch (Exception e) {
    			// Failover has the same shape as SVS_GetEncryptKey, but a node only counts when it
    			// succeeds and returns the same hash that was in the input.
    			boolean handleFlag = false;
    			for(int i=0;i<roundCount;i++) {
    				serverNode = zkConfig.getRoundRobinServerNode();
    				if(!Util.isEmpty(serverNode)) {
    					cm = ZooKeeperConfig.serviceMap.get(serverNode);
    					protocol = new TCompactProtocol(new TFramedTransport(cm.getSocket()));
    					sv = new SVIface.Client(protocol);
    					try {
    						sessionKeyResult = sv.generateDecryptKey(ByteBuffer.wrap(cipherKey),ByteBuffer.wrap(sessionKeyHash),keyIndex,keyValue);
    						cm.returnBack();
    						if(sessionKeyResult != null  && sessionKeyResult.getReCode() == Constants.GM_SUCCESS && Arrays.equals(sessionKeyHash, sessionKeyResult.getSessionKeyHash()) ) {
    		    				handleFlag = true;
    		    				break;
    		    			}
    					} catch (Exception ex) {
    					}
    				} 
    			}
    			if(!handleFlag) {
    				// When every attempt failed, an access-right error from the last attempt is
    				// reported as such; other failures become SVS_DecryptBytesException.
    				if(sessionKeyResult != null && sessionKeyResult.getReCode() == Constants.GET_PRIVATEKEY_ACCESS_RIGHT_ERROR) {
        	    		throw new SVS_PrivatekeyAccessRightException();
        	    	}
    				throw new SVS_DecryptBytesException();
    			}
    		}
    		long reCode = sessionKeyResult.getReCode();
    		// Any nonzero code fails here, even after the first attempt succeeded at the transport
    		// level.
    		if(reCode != 0) {
    			if(reCode == Constants.GET_PRIVATEKEY_ACCESS_RIGHT_ERROR) {
        	    		throw new SVS_PrivatekeyAccessRightException();
        	    	}
    			throw new SVS_DecryptBytesException();
    		}
    		byte[] sessionKeyHashCopy = sessionKeyResult.getSessionKeyHash();
        	// The node must return exactly the hash carried in the data, otherwise the rebuilt key
        	// does not belong to this cipher text.
        	if(!Arrays.equals(sessionKeyHash, sessionKeyHashCopy)) {
        		throw new SVS_DecryptBytesException();
        	}
        	SessionKeyVO svo = new SessionKeyVO();
        	svo.setSessionKeyHash(sessionKeyHash);
        	svo.setCipherKey(cipherKey);
        	svo.setServerNode(serverNode);
        	svo.setLastTime(new Date());
        	// The key index is stored so the cached key can later be used only with the same
        	// index.
        	svo.setKeyIndex(keyIndex);
        	decryptKeys.put(new String(sessionKeyHash),svo);
    	}
    	SessionKeyVO sVO = decryptKeys.get(new String(sessionKeyHash));
    	// A cached key used with a different keyIndex throws the access-right exception without
    	// contacting any node; the key value is not checked here but is sent on every decrypt.
    	if(sVO.getKeyIndex() == keyIndex) {
    		ConnectionManager cm = null;
        	ReturnResult returnResult = null;
        	try {
        		cm = ZooKeeperConfig.serviceMap.get(sVO.getServerNode());
				TProtocol protocol = new TCompactProtocol(new TFramedTransport(cm.getSocket()));
				SVIface.Iface sv = new SVIface.Client(protocol);
				// Refreshes the last-use time before the call, as in SVS_EncryptBytes, to keep the
				// timed task from destroying the key mid-use.
				updateKeyUseTime(sessionKeyHash,1);
				returnResult = sv.decrypt(ByteBuffer.wrap(sessionKeyHash), ByteBuffer.wrap(cipherText),keyIndex,keyValue);
				cm.returnBack();
			} catch (Exception e) {
				// If the caching node fails, another node is found that can rebuild the same key,
				// and decryption is retried once there.
				String newServerNode = getServerNodeByCipherKey(cipherKey,sessionKeyHash,keyIndex,keyValue);
				if(Util.isEmpty(newServerNode)) {
					throw new SVS_DecryptBytesException();
				}
				cm = ZooKeeperConfig.serviceMap.get(newServerNode);
				TProtocol protocol = new TCompactProtocol(new TFramedTransport(cm.getSocket()));
				SVIface.Iface sv = new SVIface.Client(protocol);
				try {
					// The cache is moved to the new node before the retry, so later calls and the
					// final destroy go there even if this retry throws.
					sVO.setServerNode(newServerNode);
					sVO.setLastTime(new Date());
					decryptKeys.put(new String(sessionKeyHash),sVO);
					returnResult = sv.decrypt(ByteBuffer.wrap(sessionKeyHash), ByteBuffer.wrap(cipherText),keyIndex,keyValue);
					cm.returnBack();
				} catch (Exception ex) {
					throw new SVS_DecryptBytesException();
				}
			}
        	long reCode = returnResult.getReCode();
    		if(reCode == Constants.GM_SUCCESS) {
    			result = returnResult.getResult();
    		} else if(reCode == Constants.GET_PRIVATEKEY_ACCESS_RIGHT_ERROR) {
        		throw new SVS_PrivatekeyAccessRightException();
        	} else {
    			throw new SVS_DecryptBytesException();
    		}
    	} else {
    		throw new SVS_PrivatekeyAccessRightException();
    	}
    	return result;
    }
    
    /**
     * Returns the first node, out of up to roundCount attempts, that rebuilds the session key with
     * a matching hash, or null if none does; that node is left holding the key.
     */
    private String getServerNodeByCipherKey(byte[] cipherKey,byte[] sessionKeyHash,int keyIndex,String keyValue) {
		String result = null;
		ZooKeeperConfig zkConfig = new ZooKeeperConfig();
		SessionKeyResult sessionKeyResult = null;
		for(int i=0;i<roundCount;i++) {
			String serverNode = zkConfig.getRoundRobinServerNode();
			if(!Util.isEmpty(serverNode)) {
				ConnectionManager cm = ZooKeeperConfig.serviceMap.get(serverNode);
				TProtocol protocol = new TCompactProtocol(new TFramedTransport(cm.getSocket()));
				SVIface.Iface sv = new SVIface.Client(protocol);
				try {
					sessionKeyResult = sv.generateDecryptKey(ByteBuffer.wrap(cipherKey),ByteBuffer.wrap(sessionKeyHash),keyIndex,keyValue);
					cm.returnBack();
					if(sessionKeyResult != null  && sessionKeyResult.getReCode() == Constants.GM_SUCCESS && Arrays.equals(sessionKeyHash, sessionKeyResult.getSessionKeyHash()) ) {
						result =  serverNode;
						break;
	    			}
				} catch (Exception ex) {
				}
			} 
		}
    	return result;
    }
    
    /**
     * 组装密文数据<BR/>
     * 
     * @param cipherText 密文
     * @param cipherKey 会话密钥密文字节数组
     * @param sessionKeyHash 会话密钥哈希
     * @return 返回密文数据
     */
    private byte[]  packageCipherText(byte[] cipherText,byte[] cipherKey,byte[] sessionKeyHash) {
    	// Layout: 4-byte hash length, hash, 4-byte cipher key length, cipher key, cipher text; a
    	// 32-byte hash, a 100-byte cipher key and 48 bytes of cipher text give 4+32+4+100+48 = 188
    	// bytes.
    	byte[] result = null;
    	// The length fields use whatever byte order Util.intToBytes writes; SVS_DecryptBytes reads
    	// them back with Util.byteToInt.
    	byte[] sessionKeyHashLenBytes = Util.intToBytes(sessionKeyHash.length);
    	byte[] cipherKeyLenBytes = Util.intToBytes(cipherKey.length);
    	result = Util.mergeBytes(sessionKeyHashLenBytes, sessionKeyHash);
    	result = Util.mergeBytes(result, cipherKeyLenBytes);
    	result = Util.mergeBytes(result, cipherKey);
    	result = Util.mergeBytes(result, cipherText);
    	return result;
    }
    
    /**
     * 更新密钥使用时间<BR/>
     * 
     * @param  sessionKeyHash 会话密钥哈希
     * @param  type  类型（0：加密密钥;1：解密密钥; ）
     */
    private void updateKeyUseTime(byte[] sessionKeyHash,int type) {
    	// Type 0 refreshes an encryption key and type 1 a decryption key; other types and unknown
    	// hashes change nothing.
    	if(type == 0) {
    		SessionKeyVO sVO = encryptKeys.get(new String(sessionKeyHash));
    		if(sVO != null) {
    			sVO.setLastTime(new Date());
    			// The same object is put back under the same key after its time is updated, so the
    			// entry's value stays the same object.
    			encryptKeys.put(new String(sessionKeyHash),sVO);
    		}
    	}
    	if(type == 1) {
    		SessionKeyVO sVO = decryptKeys.get(new String(sessionKeyHash));
    		if(sVO != null) {
    			sVO.setLastTime(new Date());
    			decryptKeys.put(new String(sessionKeyHash),sVO);
    		}
    	}
    	
    }
    
    /**
     * Type 0 releases through encryptFinal and type 1 through decryptFinal, each on the node
     * recorded for the key; a null hash or an unknown entry does nothing.
     */
    private void destroyKey(byte[] sessionKeyHash,int type) {
    	if(sessionKeyHash != null) {
    		if(type == 0) {
    			SessionKeyVO sVO = encryptKeys.get(new String(sessionKeyHash));
    			if(sVO != null) {
					try {
						// The local entry is removed before the server is told. The key is gone
						// from this client even if the remote call fails, or its node has left the
						// cluster, because that error is swallowed.
						encryptKeys.remove(new String(sessionKeyHash));
						ConnectionManager cm = ZooKeeperConfig.serviceMap.get(sVO.getServerNode());
						TProtocol protocol = new TCompactProtocol(new TFramedTransport(cm.getSocket()));
						SVIface.Iface sv = new SVIface.Client(protocol);
						sv.encryptFinal(ByteBuffer.wrap(sessionKeyHash));
						cm.returnBack();
					} catch (Exception e) {
					}
    			}
        	}
    		if(type == 1) {
    			SessionKeyVO sVO = decryptKeys.get(new String(sessionKeyHash));
    			if(sVO != null) {
					try {
						// The decryption entry is removed first, as for encryption keys, so
						// failures talking to the node are swallowed after the key has left this
						// client.
						decryptKeys.remove(new String(sessionKeyHash));
						ConnectionManager cm = ZooKeeperConfig.serviceMap.get(sVO.getServerNode());
						TProtocol protocol = new TCompactProtocol(new TFramedTransport(cm.getSocket()));
						SVIface.Iface sv = new SVIface.Client(protocol);
						sv.decryptFinal(ByteBuffer.wrap(sessionKeyHash));
						cm.returnBack();
					} catch (Exception e) {
					}
    			}
        	}
    	}
    	
    }
    
    /**
     * Each run checks both caches and destroys keys idle past their limit, first after 10 seconds
     * and then every 10 seconds, on one scheduler thread.
     */
    private void destroyKeyTimedTask() {
    	// The flag is set when the task is scheduled, so a second cluster connect starts no second
    	// task.
    	timedTaskFlag = true;
    	ScheduledThreadPoolExecutor scheduled = new ScheduledThreadPoolExecutor(1);
        scheduled.scheduleAtFixedRate(new Runnable() {
			public void run() {
				if(encryptKeys != null && encryptKeys.size() > 0) {
					List<String> destroyKeys = new ArrayList<String>();
					// Keys are only collected during the walk and destroyed afterwards, so removal
					// does not happen while the map is being iterated.
					for(Map.Entry<String, SessionKeyVO> entry: encryptKeys.entrySet()) {
						String key = entry.getKey();
						SessionKeyVO sVO = encryptKeys.get(key);
						if(sVO != null) {
							Date nowTime = new Date();
							Date lastUseTime = sVO.getLastTime();
							// Idle time in milliseconds is truncated to whole seconds: 30,999 ms
							// gives 30 and is kept, 31,000 ms gives 31 and is destroyed, so
							// removal happens between about 31 and 41 seconds of idleness.
							long intervalTime = nowTime.getTime() - lastUseTime.getTime();
							// A zero or negative difference, as after the clock moves backwards,
							// never counts as idle.
							if(intervalTime > 0 && intervalTime/1000>destroyEncryptKeyIntervalTime) {
								destroyKeys.add(key);
							}
						}
					}
					if(destroyKeys != null && destroyKeys.size() > 0) {
						for(int i=0;i<destroyKeys.size();i++) {
							String key = destroyKeys.get(i);
							SessionKeyVO sVO = encryptKeys.get(key);
							// null when a caller destroyed the key meanwhile
							if(sVO != null) {
								byte[] sessionKeyHash = sVO.getSessionKeyHash();
								destroyKey(sessionKeyHash,0);
							}
						}
					}
				}
				if(decryptKeys != null && decryptKeys.size() > 0) {
					List<String> destroyKeys = new ArrayList<String>();
					for(Map.Entry<String, SessionKeyVO> entry: decryptKeys.entrySet()) {
						String key = entry.getKey();
						SessionKeyVO sVO = decryptKeys.get(key);
						if(sVO != null) {
							Date nowTime = new Date();
							Date lastUseTime = sVO.getLastTime();
							long intervalTime = nowTime.getTime() - lastUseTime.getTime();
							// Decryption keys use the 60-second limit, so with 10-second runs one
							// is destroyed between about 61 and 71 seconds of idleness.
							if(intervalTime > 0 && intervalTime/1000>destroyDecryptKeyIntervalTime) {
								destroyKeys.add(key);
							}
						}
					}
					if(destroyKeys != null && destroyKeys.size() > 0) {
						for(int i=0;i<destroyKeys.size();i++) {
							String key = destroyKeys.get(i);
							// Re-read before destroying, because a caller may have destroyed the
							// key since the walk, leaving null.
							SessionKeyVO sVO = decryptKeys.get(key);
							if(sVO != null) {
								byte[] sessionKeyHash = sVO.getSessionKeyHash();
								destroyKey(sessionKeyHash,1);
							}
						}
					}
				}
			}
		},10,10,TimeUnit.SECONDS);
    }
    
    /**
     * Passes keyIndex and flag straight to the server over the single-server pool and returns the
     * Thrift result unchecked; any failure becomes SVS_ExportPublicKeyException.
     */
    public export_pk_result exportPublicKey(int keyIndex,int flag) throws SVS_ExportPublicKeyException {
    	export_pk_result epr = null;
    	try {
			SVIface.Iface sv = new SVIface.Client(getTProtocol());
			epr = sv.exportPublicKey(keyIndex,flag);
			connectionManager.returnBack();
    	} catch (Exception e) {
			throw new SVS_ExportPublicKeyException();
		}
        return epr;
    }
    
    /**
     * Sends pkx for the key at keyIndex and returns the server's result struct without inspecting
     * any code in it.
     */
    public gen_pky_result generatePKy(int keyIndex,byte[] pkx) throws SVS_GeneratePKyException {
    	gen_pky_result gpr = null;
    	try {
    		SVIface.Iface sv = new SVIface.Client(getTProtocol());
    		gpr = sv.generatePKy(keyIndex, ByteBuffer.wrap(pkx));
    		connectionManager.returnBack();
    	} catch (Exception e) {
			throw new SVS_GeneratePKyException();
		}
        return gpr;
    }
    
    /**
     * Passes both encrypted inputs as given and leaves checking the result's code to the caller.
     */
    public cal_d4_result calculateD4(int keyIndex,byte[] encryptedY,byte[] encryptedD2) throws SVS_CalculateD4Exception {
    	cal_d4_result cdr = null;
    	try {
    		SVIface.Iface sv = new SVIface.Client(getTProtocol());
    		cdr = sv.calculateD4(keyIndex, ByteBuffer.wrap(encryptedY), ByteBuffer.wrap(encryptedD2));
    		connectionManager.returnBack();
    	} catch (Exception e) {
			throw new SVS_CalculateD4Exception();
		}
        return cdr;
    }

    /**
     * Forwards e, R1 and encryptedD4 for the key at keyIndex; like the other pass-throughs, it
     * checks only for transport failure.
     */
    public cop_sign_result associateSign(int keyIndex, byte[] e, byte[] R1,byte[] encryptedD4) throws SVS_AssociateSignException {
    	cop_sign_result csr = null;
    	try {
    		SVIface.Iface sv = new SVIface.Client(getTProtocol());
    		csr = sv.associateSign(keyIndex, ByteBuffer.wrap(e), ByteBuffer.wrap(R1), ByteBuffer.wrap(encryptedD4));
    		connectionManager.returnBack();
    	} catch (Exception e1) {
			throw new SVS_AssociateSignException();
		}
        return csr;
    }
    
    /**
     * Forwards encryptedD2 and C1 for the key at keyIndex; the returned struct is handed back as
     * is.
     */
    public cop_decrypt_result associateDecrypt(int keyIndex, byte[] encryptedD2, byte[] C1) throws SVS_AssociateDecryptException {
    	cop_decrypt_result cdr = null;
    	try {
    		SVIface.Iface sv = new SVIface.Client(getTProtocol());
    		cdr = sv.associateDecrypt(keyIndex, ByteBuffer.wrap(encryptedD2), ByteBuffer.wrap(C1));
    		connectionManager.returnBack();
    	} catch (Exception e1) {
			throw new SVS_AssociateDecryptException();
		}
        return cdr;
    }
    
    /**
     * Returns false both when the server rejects the signature and when any call fails, since
     * exceptions are swallowed; callers cannot tell the two apart.
     */
    public boolean verifySignedByPubKey(byte[] pubKey,byte[] inData,byte[] signature) {
    	boolean result = false;
    	try {
    		SVIface.Iface sv = new SVIface.Client(getTProtocol());
    		result = sv.verifySignedByPubKey(ByteBuffer.wrap(pubKey), ByteBuffer.wrap(inData), ByteBuffer.wrap(signature));
    		connectionManager.returnBack();
    	} catch (Exception e1) {
    	}
        return result;
    }

    /**
     * 获取国密CTID加密密钥<BR/>
     * 
     * @param  cert 对方证书
     * @return 成功返回加密密钥
     */
    public byte[] SVS_GetCTIDEncryptKey(Certificate cert) throws SVS_InvalidParameterException,SVS_GetEncryptKeyException {
        byte[] result = null;
        if(cert == null) {
        	 throw new SVS_InvalidParameterException();
        }
        // Takes the encryption half of the certificate's key; unlike SVS_EncryptEnvelope, the key
        // usage is not checked here.
        byte[] encPubKey = getPublicKeyFromCert(cert,"0");
        ReturnResult returnResult = null;
        try {
        	SVIface.Iface sv = new SVIface.Client(getTProtocol());
        	// The key request goes over the single-server pool, not the cluster, and nothing is
        	// cached locally, unlike SVS_GetEncryptKey.
        	returnResult = sv.generateCTIDEncryptKey(ByteBuffer.wrap(encPubKey));
        	connectionManager.returnBack();
		} catch (Exception e) {
			throw new SVS_GetEncryptKeyException();
		}
        long reCode = returnResult.getReCode();
		if(reCode == Constants.GM_SUCCESS) {
			result = returnResult.getResult();
		} else {
			throw new SVS_GetEncryptKeyException();
		}
        return result;
    }
    
    /**
     * 国密CTID加密<BR/>
     * 
     * @param  cipherKey 加密密钥
     * @param keyIndex 密钥索引值（密钥编号）
     * @param inData 待加密数据
     * @return 成功返回加密后的字节数组；否则抛出异常
     */
    public byte[] SVS_EncryptCTID(byte[] cipherKey,int keyIndex ,byte[] inData) throws SVS_InvalidParameterException,SVS_EncryptBytesException {
    	byte[] result = null;
    	// keyIndex must be zero or more and both byte arrays non-null; the cipher key is sent as
    	// given on every call.
    	if(inData == null || keyIndex < 0 || cipherKey == null) {
    		throw new SVS_InvalidParameterException();
    	}
    	ReturnResult returnResult = null;
		try {
			SVIface.Iface sv = new SVIface.Client(getTProtocol());
			// The cipher key, key index and data all go to the current single-server connection,
			// with no failover.
			returnResult = sv.encryptCTID(ByteBuffer.wrap(cipherKey), keyIndex, ByteBuffer.wrap(inData));
			connectionManager.returnBack();
		} catch (Exception e) {
			throw new SVS_EncryptBytesException();
		}
    	long reCode = returnResult.getReCode();
		if(reCode == Constants.GM_SUCCESS) {
			result = returnResult.getResult();
		} else {
			throw new SVS_EncryptBytesException();
		}
		return result;
    }
}
