/*
 * STAND-IN, not product code: replaces the OCSP server, which cannot be had here. It serves
 * OCSPIface.Processor on 127.0.0.1:8000, OCSPTool's fixed port (framed transport, compact
 * protocol). certStorage keeps each status of a PkixIssue by serial number and answers
 * PkixIssueResponse 0 (1 for input it cannot read). ocspServer answers each request of an
 * OCSPRequest in order, its CertID echoed, with the stored status: good, revoked with the time it
 * was stored and its reason, or unknown; the request's nonce is echoed; the response is signed SM2
 * with SM3 (IKIObjectIdentifiers.sm2_with_sm3) by the stand-in's own key, whose self-issued
 * certificate goes in certs. Input that is no OCSPRequest gets malformedRequest.
 * Start: OcspServerStub
 */
package com.norrira.stubs;

import com.norrira.identification.iki.IKIObjectIdentifiers;
import com.norrira.protocol.publish.asn1.PkixIssue;
import com.norrira.protocol.publish.asn1.PkixIssueItem;
import com.norrira.protocol.publish.asn1.PkixIssueResponse;
import com.norrira.thrift.ocsp.OCSPIface;
import com.norrira.util.AsnUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.thrift.TBaseHelper;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TServerSocket;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ocsp.BasicOCSPResponse;
import org.bouncycastle.asn1.ocsp.CertStatus;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.ocsp.OCSPRequest;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.bouncycastle.asn1.ocsp.OCSPResponseStatus;
import org.bouncycastle.asn1.ocsp.Request;
import org.bouncycastle.asn1.ocsp.ResponderID;
import org.bouncycastle.asn1.ocsp.ResponseBytes;
import org.bouncycastle.asn1.ocsp.ResponseData;
import org.bouncycastle.asn1.ocsp.RevokedInfo;
import org.bouncycastle.asn1.ocsp.SingleResponse;
import org.bouncycastle.asn1.ocsp.TBSRequest;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;

public class OcspServerStub implements OCSPIface.Iface {

	public static final int PORT = 8000;

	public final X500Name name = new X500Name("CN=OCSP Stand-in,O=norrira");
	public final AsymmetricCipherKeyPair key = Sm2Keys.newKeyPair();
	public final Certificate cert;

	private final Map<BigInteger, CertStatus> statuses = new ConcurrentHashMap<BigInteger, CertStatus>();
	private TThreadPoolServer server;

	public OcspServerStub() throws IOException {
		Date now = new Date();
		cert = Sm2Keys.issue(name, Sm2Keys.privateKey(key), name, Sm2Keys.publicKey(key), BigInteger.valueOf(8000),
				new Date(now.getTime() - 24L * 3600 * 1000), new Date(now.getTime() + 3650L * 24 * 3600 * 1000), KeyUsage.digitalSignature);
	}

	public void serve() throws Exception {
		server = new TThreadPoolServer(new TThreadPoolServer.Args(new TServerSocket(new InetSocketAddress("127.0.0.1", PORT)))
				.processor(new OCSPIface.Processor<OcspServerStub>(this)).transportFactory(new TFramedTransport.Factory())
				.protocolFactory(new TCompactProtocol.Factory()));
		Thread thread = new Thread(server::serve, "ocsp-stand-in");
		thread.setDaemon(true);
		thread.start();
		while (!server.isServing()) {
			Thread.sleep(10);
		}
	}

	public void stop() {
		server.stop();
	}

	public static void main(String[] args) throws Exception {
		new OcspServerStub().serve();
		System.out.println("OCSP stand-in serving on 127.0.0.1 port " + PORT);
		Thread.currentThread().join();
	}

	private static byte[] bytes(ByteBuffer buffer) {
		return TBaseHelper.byteBufferToByteArray(buffer);
	}

	@Override
	public boolean connectTest() {
		return true;
	}

	@Override
	public ByteBuffer certStorage(ByteBuffer req) {
		long respValue = 0;
		try {
			ASN1GeneralizedTime now = new ASN1GeneralizedTime(new Date());
			for (PkixIssueItem item : PkixIssue.getInstance(bytes(req)).getItems()) {
				statuses.put(item.getSerialNumber().getValue(), item.getStatus().intValueExact() == PkixIssueItem.REVOKED
						? new CertStatus(new RevokedInfo(now, item.getRevocationReason())) : new CertStatus());
			}
		} catch (RuntimeException e) {
			respValue = 1;
		}
		return ByteBuffer.wrap(AsnUtil.asn1ToByte(new PkixIssueResponse(new ASN1Integer(respValue))));
	}

	@Override
	public ByteBuffer ocspServer(ByteBuffer req) {
		OCSPResponse response;
		try {
			TBSRequest tbsRequest = OCSPRequest.getInstance(bytes(req)).getTbsRequest();
			ASN1GeneralizedTime now = new ASN1GeneralizedTime(new Date());
			ASN1EncodableVector responses = new ASN1EncodableVector();
			for (int i = 0; i < tbsRequest.getRequestList().size(); i++) {
				Request request = Request.getInstance(tbsRequest.getRequestList().getObjectAt(i));
				CertStatus status = statuses.get(request.getReqCert().getSerialNumber().getValue());
				responses.add(new SingleResponse(request.getReqCert(), status != null ? status : new CertStatus(2, DERNull.INSTANCE),
						now, null, (Extensions) null));
			}
			Extension nonce = tbsRequest.getRequestExtensions() == null ? null
					: tbsRequest.getRequestExtensions().getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
			ResponseData responseData = new ResponseData(new ResponderID(name), now, new DERSequence(responses),
					nonce == null ? null : new Extensions(nonce));
			BasicOCSPResponse basic = new BasicOCSPResponse(responseData, new AlgorithmIdentifier(IKIObjectIdentifiers.sm2_with_sm3),
					new DERBitString(Sm2Keys.sign(Sm2Keys.privateKey(key), responseData.getEncoded(ASN1Encoding.DER))), new DERSequence(cert));
			response = new OCSPResponse(new OCSPResponseStatus(OCSPResponseStatus.SUCCESSFUL),
					new ResponseBytes(OCSPObjectIdentifiers.id_pkix_ocsp_basic, new DEROctetString(basic.getEncoded(ASN1Encoding.DER))));
		} catch (Exception e) {
			response = new OCSPResponse(new OCSPResponseStatus(OCSPResponseStatus.MALFORMED_REQUEST), null);
		}
		return ByteBuffer.wrap(AsnUtil.asn1ToByte(response));
	}
}
