/*
 * Drives OCSPTool against the OCSP stub server. The tests store certificate statuses, query them
 * with unsigned and signed requests, and check how OCSPResponseHandle grades responses that are
 * stale or carry a bad signature. One connection serves the whole class, and certificates are
 * issued on the fly under a self-issued test issuer. Statuses stored in the stub outlive each
 * test, so each test uses its own serials (501 to 506, 601, 602).
 */
package com.norrira.ocsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.norrira.StandIns;
import com.norrira.exception.OCSP_CertStatusStorageException;
import com.norrira.exception.OCSP_GetOCSPInfoException;
import com.norrira.identification.iki.IKIObjectIdentifiers;
import com.norrira.protocol.publish.asn1.PkixIssue;
import com.norrira.protocol.publish.asn1.PkixIssueItem;
import com.norrira.stubs.OcspServerStub;
import com.norrira.stubs.Sm2Keys;
import com.norrira.test.ThriftTestDemo;
import com.norrira.vo.OCSPRespondVO;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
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
import org.bouncycastle.asn1.ocsp.SingleResponse;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The OCSP jobs against the OCSP stand-in.
 */
public class OcspJobsTest {

	/**
	 * One day in milliseconds, 86,400,000; validity windows and response times are set as offsets
	 * of it from now.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	private static OcspServerStub ocsp;
	private static OCSPTool tool;
	private static X500Name issuerName = new X500Name("CN=Test Issuer");
	/**
	 * Made once per run; it signs the issuer certificate and every holder certificate, so each
	 * request's issuer matches what it names.
	 */
	private static AsymmetricCipherKeyPair issuerKey = Sm2Keys.newKeyPair();
	private static Certificate issuer;

	@BeforeClass
	public static void connect() throws Exception {
		ocsp = StandIns.ocsp();
		tool = OCSPTool.getInstance();
		assertTrue(tool.OCSP_InitServerConnect("127.0.0.1"));
		// Serial 1 yields the self-issued issuer certificate that every request names.
		issuer = issued(1);
	}

	private static Certificate issued(long serial) throws Exception {
		// Serial 1 takes the issuer's own name as subject, and other serials get CN=holder N; all
		// share the issuer's public key and run from a day ago to a day ahead, so no certificate
		// is refused for its dates.
		return Sm2Keys.issue(issuerName, Sm2Keys.privateKey(issuerKey), serial == 1 ? issuerName : new X500Name("CN=holder " + serial),
				Sm2Keys.publicKey(issuerKey), BigInteger.valueOf(serial), new Date(System.currentTimeMillis() - DAY),
				new Date(System.currentTimeMillis() + DAY), KeyUsage.digitalSignature);
	}

	private static void store(long serial, int status, CRLReason reason) throws Exception {
		PkixIssueItem item = new PkixIssueItem(new ASN1Integer(serial), new ASN1Integer(status), reason);
		// A response value of 0 is the success code expected from the storage job; any other value
		// fails the calling test at once.
		assertEquals(0, tool.OCSP_CertStatusStorage(new PkixIssue(new PkixIssueItem[] { item })).getRespValue().intValueExact());
	}

	private static OCSPRespondVO statuses(OCSPResponseHandle handle) {
		// Verifies with the signer certificate, algorithm and signature the response itself
		// carries; tests that need a different signature build the verifier themselves.
		return handle.getCertStatusInfos(
				new OCSPContentVerifierImpl(handle.getOCSPSignCert(), handle.getAlgorithmIdentifier(), handle.getOCSPSignature()));
	}

	@Test
	public void connectsAndReportsTheServer() throws Exception {
		try {
			// nothing listens on 127.0.0.3
			assertFalse(tool.OCSP_InitServerConnect("127.0.0.3"));
			final PkixIssue issue = new PkixIssue(new PkixIssueItem[] { new PkixIssueItem(new ASN1Integer(1), new ASN1Integer(0), null) });
			final OCSPRequest request = new OCSPRequestBuilder(Arrays.asList(issued(505)), issuer).build();
			// each twice: once on the manager cached by the failed connect, once on a new one
			for (int i = 0; i < 2; i++) {
				assertThrows(OCSP_CertStatusStorageException.class, () -> tool.OCSP_CertStatusStorage(issue));
			}
			for (int i = 0; i < 2; i++) {
				assertThrows(OCSP_GetOCSPInfoException.class, () -> tool.OCSP_GetOCSPInfos(request));
			}
		} finally {
			// Runs even when an assertion above fails, so the shared static tool goes back to the
			// working server for the other tests.
			assertTrue(tool.OCSP_InitServerConnect("127.0.0.1"));
		}
		assertEquals("127.0.0.1", tool.OCSP_GetServerIp());
	}

	@Test
	public void storesAndQueriesStatuses() throws Exception {
		store(501, PkixIssueItem.REVOKED, CRLReason.lookup(CRLReason.keyCompromise));
		// 2^40 + 501 = 1,099,511,628,277 needs more than 32 bits, so the third entry shows that a
		// long serial survives the round trip.
		long longSerial = (1L << 40) + 501;
		OCSPRequest request = new OCSPRequestBuilder(Arrays.asList(issued(501), issued(502), issued(longSerial)), issuer).build();
		OCSPResponseHandle handle = new OCSPResponseHandle(request, tool.OCSP_GetOCSPInfos(request));
		assertEquals(0, handle.getOCSPResponseCode());
		// The response must be signed by the stub's own certificate with SM2-with-SM3, and the
		// signature must verify over the bytes the handle reports as signed.
		assertEquals(ocsp.cert, handle.getOCSPSignCert());
		assertEquals(IKIObjectIdentifiers.sm2_with_sm3, handle.getAlgorithmIdentifier().getAlgorithm());
		assertTrue(Sm2Keys.verify(Sm2Keys.publicKey(ocsp.cert), handle.getOCSPResponeSignSource(), handle.getOCSPSignature()));
		OCSPRespondVO vo = statuses(handle);
		assertEquals(0, vo.getRespValue());
		assertEquals(BigInteger.valueOf(501), vo.getCertInfos().get(0).getSerialNumber());
		// Status strings follow the OCSP CertStatus choices: 0 good, 1 revoked, 2 unknown; 501 was
		// stored as revoked, and 502 was never stored.
		assertEquals("1", vo.getCertInfos().get(0).getStatus());
		// The revocation reason comes back as the decimal CRLReason code.
		assertEquals(String.valueOf(CRLReason.keyCompromise), vo.getCertInfos().get(0).getRevokReason());
		assertEquals("2", vo.getCertInfos().get(1).getStatus());
		assertEquals(BigInteger.valueOf(longSerial), vo.getCertInfos().get(2).getSerialNumber());
	}

	/** The stand-in's answer to the request's one certificate (good), as produced at the given time. */
	private static OCSPResponse answerProducedAt(OCSPRequest request, Date producedAt, Date nextUpdate) throws Exception {
		ASN1GeneralizedTime time = new ASN1GeneralizedTime(producedAt);
		// Reusing the request's first CertID makes the answer match the question, and a CertStatus
		// built with no arguments is the good choice.
		SingleResponse single = new SingleResponse(Request.getInstance(request.getTbsRequest().getRequestList().getObjectAt(0)).getReqCert(),
				new CertStatus(), time, new ASN1GeneralizedTime(nextUpdate), (Extensions) null);
		ResponseData data = new ResponseData(new ResponderID(ocsp.name), time, new DERSequence(single), (Extensions) null);
		// Signed with the stub's key and carrying its certificate, so only the times the caller
		// sets differ from a real answer.
		BasicOCSPResponse basic = new BasicOCSPResponse(data, new AlgorithmIdentifier(IKIObjectIdentifiers.sm2_with_sm3),
				new DERBitString(Sm2Keys.sign(Sm2Keys.privateKey(ocsp.key), data.getEncoded(ASN1Encoding.DER))), new DERSequence(ocsp.cert));
		return new OCSPResponse(new OCSPResponseStatus(OCSPResponseStatus.SUCCESSFUL),
				new ResponseBytes(OCSPObjectIdentifiers.id_pkix_ocsp_basic, new DEROctetString(basic.getEncoded(ASN1Encoding.DER))));
	}

	@Test
	public void rejectsAStaleResponse() throws Exception {
		OCSPRequest request = new OCSPRequestBuilder(Arrays.asList(issued(506)), issuer).build();
		long now = System.currentTimeMillis();
		// Produced a day ago, the whole response is refused with code 11 and carries no
		// per-certificate entries.
		OCSPRespondVO vo = statuses(new OCSPResponseHandle(request, answerProducedAt(request, new Date(now - DAY), new Date(now + DAY))));
		assertEquals(11, vo.getRespValue());
		assertNull(vo.getCertInfos());
		// produced now, but the status was good only until an hour ago
		vo = statuses(new OCSPResponseHandle(request, answerProducedAt(request, new Date(now), new Date(now - DAY / 24))));
		assertEquals(0, vo.getRespValue());
		// Here the response as a whole passes with 0, while its single entry gets code 15 and no
		// status.
		assertEquals(15, vo.getCertInfos().get(0).getRespValue());
		assertNull(vo.getCertInfos().get(0).getStatus());
	}

	@Test
	public void answersASignedRequestWithItsNonce() throws Exception {
		store(503, PkixIssueItem.GOOD, null);
		BouncyCastleProvider provider = new BouncyCastleProvider();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", provider);
		generator.initialize(new ECGenParameterSpec("sm2p256v1"));
		KeyPair keyPair = generator.generateKeyPair();
		// The requester's self-signed certificate uses its own SM2 key, separate from the issuer
		// key, with serial 10 and one day of validity.
		ContentSigner signer = new JcaContentSignerBuilder("SM3WITHSM2").setProvider(provider).build(keyPair.getPrivate());
		Certificate signCert = new JcaX509v3CertificateBuilder(new X500Name("CN=requestor"), BigInteger.TEN, new Date(),
				new Date(System.currentTimeMillis() + DAY), new X500Name("CN=requestor"), keyPair.getPublic()).build(signer).toASN1Structure();
		// A random 16-byte nonce, added to the request as a non-critical extension.
		Extension nonce = new Extension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce, false, new DEROctetString(Sm2Keys.randomBytes(16)));
		OCSPRequest request = new OCSPRequestBuilder(Arrays.asList(issued(503)), signCert, issuer).addExtension(nonce)
				.build(new JcaContentSignerBuilder("SM3WITHSM2").setProvider(provider).build(keyPair.getPrivate()));
		// Checks the request's signature over the DER of its tbsRequest before the request is
		// sent.
		assertTrue(Sm2Keys.verify(Sm2Keys.publicKey(signCert), request.getTbsRequest().getEncoded(ASN1Encoding.DER),
				request.getOptionalSignature().getSignature().getOctets()));
		OCSPResponseHandle handle = new OCSPResponseHandle(request, tool.OCSP_GetOCSPInfos(request));
		OCSPRespondVO vo = statuses(handle);
		assertEquals(0, vo.getRespValue());
		// 503 was stored as good at the start of this test.
		assertEquals("0", vo.getCertInfos().get(0).getStatus());
	}

	@Test
	public void rejectsATamperedSignature() throws Exception {
		OCSPRequest request = new OCSPRequestBuilder(Arrays.asList(issued(504)), issuer).build();
		OCSPResponse response = tool.OCSP_GetOCSPInfos(request);
		OCSPResponseHandle handle = new OCSPResponseHandle(request, response);
		// Cloned so the handle's own signature stays intact; XOR with 1 flips the lowest bit of
		// the last byte.
		byte[] signature = handle.getOCSPSignature().clone();
		signature[signature.length - 1] ^= 1;
		OCSPRespondVO vo = handle.getCertStatusInfos(new OCSPContentVerifierImpl(handle.getOCSPSignCert(), handle.getAlgorithmIdentifier(), signature));
		// Code 10 marks a failed signature check, and no certificate entries come back.
		assertEquals(10, vo.getRespValue());
		assertNull(vo.getCertInfos());
	}

	@Test
	public void demoPrintsAStatusLinePerCertificate() throws Exception {
		// 601 is stored as good and 602 is never stored, which gives statuses 0 and 2 in the
		// expected output.
		store(601, PkixIssueItem.GOOD, null);
		// the working directory holds the files the demo names, its pkm certificate under its Windows path
		Files.write(Paths.get("cert601.cer"), issued(601).getEncoded(ASN1Encoding.DER));
		Files.write(Paths.get("cert602.cer"), issued(602).getEncoded(ASN1Encoding.DER));
		Files.write(Paths.get("C:\\Users\\demo\\Desktop\\pkm.cer"), issuer.getEncoded(ASN1Encoding.DER));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush and UTF-8, so the Chinese output decodes back exactly when read from the
		// buffer.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			ThriftTestDemo.invokeOcspByThrift("127.0.0.1", "cert601.cer", "cert602.cer");
		} finally {
			// Restored in finally so that a failing demo still leaves the console usable for later
			// tests.
			System.setOut(console);
		}
		List<String> lines = new ArrayList<String>();
		// \R splits on any kind of line break, whatever the platform writes.
		for (String line : new String(out.toByteArray(), "UTF-8").split("\\R")) {
			// the demo's own lines; other threads (ZooKeeper) may log to the console meanwhile
			if (line.matches("true|false|ocsp响应码.*|证书序列号.*")) {
				lines.add(line);
			}
		}
		// The first line is the connect result, followed by the response code and one line per
		// certificate in request order.
		assertEquals(Arrays.asList("true", "ocsp响应码：0", "证书序列号601的状态0", "证书序列号602的状态2"), lines);
	}
}
