/*
 * STAND-IN, not product code: replaces the signing and verification server (SVS), which fronts a
 * hardware security module that cannot be had here. It serves SVIface.AsyncProcessor on a
 * TNonblockingServer (framed, compact protocol) on one or more loopback ports, all sharing one
 * in-memory key store made at start: an SM2 CA certificate and, for key indexes 1 to 3, an SM2 key
 * pair with a CA-issued certificate (serial 1000 + index, key usage digitalSignature and
 * dataEncipherment) and the password "pass" + index. Given a ZooKeeper address, each port registers
 * as an ephemeral child 127.0.0.1:port of ZooKeeperConfig.SERVICE_PATH. Every answer is computed
 * from the request:
 * - SVServer decodes SVSRequest with the project's asn1 classes and answers tags 0-12; malformed
 *   input gets an ErrorResp (tag 19). Certificates are checked for the CA's signature
 *   (0x04000007), expiry (0x04000009) and start date (0x0400000A); a wrong keyValue is 0x0400002D.
 * - Steps 5-10: the intermediate hash is SM3(signer public key || signer ID || data), then
 *   SM3(previous hash || part) per update; the final step signs or verifies the last hash as the
 *   SM2 value e.
 * - Signatures are SM2 with SM3 (default signer ID), DER SEQUENCE {r, s}; PKCS#7 is a bare
 *   org.bouncycastle.asn1.pkcs.SignedData holding the content only when originalText is asked.
 * - Envelopes: an SM4-CBC content key, SM2-encrypted to the certificate's key, in
 *   com.norrira.asn1.encrypt.EnvelopedData. Session and CTID keys: SM4 keys SM2-encrypted to the
 *   132-byte public key layout, session keys kept by their SM3 hash; ciphertext is IV || SM4-CBC.
 * - Collaborative SM2, d being the key at keyIndex, points uncompressed, scalars SM2-encrypted to
 *   that key: exportPublicKey = d·G; generatePKy = d·pkx; calculateD4 = y·d2 mod n, encrypted back;
 *   associateSign = DER (r, s) with a fresh k2: (x, _) = k2·G + R1, r = e + x mod n,
 *   s = d4·(k2 + r) mod n; associateDecrypt = d2·C1.
 * Start: SvsServerStub <port>[,<port>...] [zookeeper host:port]
 */
package com.norrira.stubs;

import com.norrira.asn1.basic.ErrorResp;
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
import com.norrira.thrift.CodeResult;
import com.norrira.thrift.sv.ReturnResult;
import com.norrira.thrift.sv.SVIface;
import com.norrira.thrift.sv.SessionKeyResult;
import com.norrira.thrift.sv.cal_d4_result;
import com.norrira.thrift.sv.cop_decrypt_result;
import com.norrira.thrift.sv.cop_sign_result;
import com.norrira.thrift.sv.export_pk_result;
import com.norrira.thrift.sv.gen_pky_result;
import com.norrira.util.AsnUtil;
import com.norrira.zookeeper.ZooKeeperConfig;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.server.TNonblockingServer;
import org.apache.thrift.transport.TNonblockingServerSocket;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public class SvsServerStub implements SVIface.AsyncIface {

	private static final long DAY = 24L * 3600 * 1000;

	/** A key pair of the key store with its certificate and password. */
	public static class KeyEntry {
		public final AsymmetricCipherKeyPair pair;
		public final Certificate cert;
		public final String password;

		KeyEntry(AsymmetricCipherKeyPair pair, Certificate cert, String password) {
			this.pair = pair;
			this.cert = cert;
			this.password = password;
		}
	}

	public final X500Name caName = new X500Name("CN=SVS Stand-in CA,O=norrira");
	public final AsymmetricCipherKeyPair caKey = Sm2Keys.newKeyPair();
	public final Certificate caCert;
	public final Map<Integer, KeyEntry> keys = new TreeMap<Integer, KeyEntry>();

	private final Map<String, byte[]> encryptKeys = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, byte[]> decryptKeys = new ConcurrentHashMap<String, byte[]>();
	private final List<TNonblockingServer> servers = new ArrayList<TNonblockingServer>();
	private ZooKeeper zooKeeper;

	public SvsServerStub() throws IOException {
		Date now = new Date();
		caCert = Sm2Keys.issue(caName, Sm2Keys.privateKey(caKey), caName, Sm2Keys.publicKey(caKey), BigInteger.ONE,
				new Date(now.getTime() - DAY), new Date(now.getTime() + 3650 * DAY), KeyUsage.keyCertSign | KeyUsage.cRLSign);
		for (int keyIndex = 1; keyIndex <= 3; keyIndex++) {
			AsymmetricCipherKeyPair pair = Sm2Keys.newKeyPair();
			Certificate cert = issue(new X500Name("CN=SVS Key " + keyIndex + ",O=norrira"), Sm2Keys.publicKey(pair),
					BigInteger.valueOf(1000 + keyIndex), new Date(now.getTime() - DAY), new Date(now.getTime() + 365 * DAY),
					KeyUsage.digitalSignature | KeyUsage.dataEncipherment);
			keys.put(keyIndex, new KeyEntry(pair, cert, "pass" + keyIndex));
		}
	}

	/** A certificate issued by this stand-in's CA. */
	public Certificate issue(X500Name subject, ECPublicKeyParameters key, BigInteger serial, Date notBefore, Date notAfter,
			int keyUsage) throws IOException {
		return Sm2Keys.issue(caName, Sm2Keys.privateKey(caKey), subject, key, serial, notBefore, notAfter, keyUsage);
	}

	/**
	 * Serves every port on 127.0.0.1 and, with a ZooKeeper address, registers each as a cluster node.
	 */
	public void serve(String zkAddress, int... ports) throws Exception {
		for (int port : ports) {
			TNonblockingServer server = new TNonblockingServer(new TNonblockingServer.Args(
					new TNonblockingServerSocket(new InetSocketAddress("127.0.0.1", port)))
					.processor(new SVIface.AsyncProcessor<SvsServerStub>(this)).protocolFactory(new TCompactProtocol.Factory()));
			servers.add(server);
			Thread thread = new Thread(server::serve, "svs-stand-in-" + port);
			thread.setDaemon(true);
			thread.start();
			while (!server.isServing()) {
				Thread.sleep(10);
			}
		}
		if (zkAddress != null) {
			final CountDownLatch connected = new CountDownLatch(1);
			zooKeeper = new ZooKeeper(zkAddress, 10000, event -> {
				if (event.getState() == Watcher.Event.KeeperState.SyncConnected) {
					connected.countDown();
				}
			});
			if (!connected.await(10, TimeUnit.SECONDS)) {
				throw new IOException("ZooKeeper not reachable at " + zkAddress);
			}
			try {
				zooKeeper.create(ZooKeeperConfig.SERVICE_PATH, new byte[0], ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
			} catch (KeeperException.NodeExistsException e) {
				// registered before
			}
			for (int port : ports) {
				zooKeeper.create(ZooKeeperConfig.SERVICE_PATH + "/127.0.0.1:" + port, new byte[0], ZooDefs.Ids.OPEN_ACL_UNSAFE,
						CreateMode.EPHEMERAL);
			}
		}
	}

	public void stop() throws InterruptedException {
		if (zooKeeper != null) {
			zooKeeper.close();
		}
		for (TNonblockingServer server : servers) {
			server.stop();
		}
	}

	public static void main(String[] args) throws Exception {
		SvsServerStub stub = new SvsServerStub();
		String[] portList = args[0].split(",");
		int[] ports = new int[portList.length];
		for (int i = 0; i < ports.length; i++) {
			ports[i] = Integer.parseInt(portList[i].trim());
		}
		stub.serve(args.length > 1 ? args[1] : null, ports);
		for (Map.Entry<Integer, KeyEntry> key : stub.keys.entrySet()) {
			System.out.println("keyIndex " + key.getKey() + " keyValue " + key.getValue().password + " serial "
					+ key.getValue().cert.getSerialNumber().getValue() + " subject " + key.getValue().cert.getSubject());
		}
		System.out.println("SVS stand-in serving on 127.0.0.1 port(s) " + args[0]);
		Thread.currentThread().join();
	}

	// ---- SVServer ----

	SVSRespond svServer(byte[] requestBytes) {
		int tag;
		ASN1Encodable respond;
		try {
			Request request = new SVSRequest(ASN1Sequence.getInstance(requestBytes)).getRequest();
			tag = request.getTag();
			respond = answer(tag, request.getObj());
		} catch (Exception e) {
			tag = Respond.errorResp;
			respond = new ErrorResp(new ASN1Integer(Constants.GM_INVALID_DATA_FORMAT), new DEROctetString(String.valueOf(e).getBytes()));
		}
		return new SVSRespond(new ASN1Integer(0), new ASN1Integer(tag), new Respond(tag, respond), new ASN1GeneralizedTime(new Date()));
	}

	private ASN1Encodable answer(int tag, ASN1Encodable obj) throws Exception {
		switch (tag) {
		case Request.exportCertReq: {
			String serial = new String(((ExportCertReq) obj).getIdentification().getOctets());
			for (KeyEntry key : keys.values()) {
				if (key.cert.getSerialNumber().getValue().toString().equals(serial)) {
					return new ExportCertResp(code(Constants.GM_SUCCESS), key.cert);
				}
			}
			return new ExportCertResp(code(Constants.GM_ERROR_CERT), null);
		}
		case Request.parseCertReq: {
			ParseCertReq req = (ParseCertReq) obj;
			String info = parse(req.getInfoType().intValueExact(), req.getCert());
			return info == null ? new ParseCertResp(code(Constants.GM_ERROR_CERT_INFO_TYPE), null)
					: new ParseCertResp(code(Constants.GM_SUCCESS), new DEROctetString(info.getBytes()));
		}
		case Request.validateCertReq:
			return new ValidateCertResp(code(validate(((ValidateCertReq) obj).getCert())), null);
		case Request.signDataReq: {
			SignDataReq req = (SignDataReq) obj;
			long check = checkKey(req.getKeyIndex(), req.getKeyValue());
			return check != 0 ? new SignDataResp(code(check), null) : new SignDataResp(code(check),
					new DEROctetString(Sm2Keys.sign(privateKey(req.getKeyIndex()), req.getInData().getOctets())));
		}
		case Request.verifySignedDataReq: {
			VerifySignedDataReq req = (VerifySignedDataReq) obj;
			boolean valid = Sm2Keys.verify(Sm2Keys.publicKey(req.getCert()), req.getInData().getOctets(), req.getSignature().getOctets());
			return new VerifySignedDataResp(code(valid ? validate(req.getCert()) : Constants.GM_INVALID_SIGNATURE));
		}
		case Request.signDataInitReq: {
			SignDataInitReq req = (SignDataInitReq) obj;
			return new SignDataInitResp(code(Constants.GM_SUCCESS), new DEROctetString(Sm2Keys.sm3(
					req.getSignerPublicKey().getOctets(), req.getSignerID().getOctets(), req.getInData().getOctets())));
		}
		case Request.signDataUpdateReq: {
			SignDataUpdateReq req = (SignDataUpdateReq) obj;
			return new SignDataUpdateResp(code(Constants.GM_SUCCESS),
					new DEROctetString(Sm2Keys.sm3(req.getHashValue().getOctets(), req.getInData().getOctets())));
		}
		case Request.signDataFinalReq: {
			SignDataFinalReq req = (SignDataFinalReq) obj;
			long check = checkKey(req.getKeyIndex(), req.getKeyValue());
			return check != 0 ? new SignDataFinalResp(code(check), null) : new SignDataFinalResp(code(check),
					new DEROctetString(signHash(privateKey(req.getKeyIndex()), req.getHashValue().getOctets())));
		}
		case Request.verifySignedDataInitReq: {
			VerifySignedDataInitReq req = (VerifySignedDataInitReq) obj;
			return new VerifySignedDataInitResp(code(Constants.GM_SUCCESS), new DEROctetString(Sm2Keys.sm3(
					req.getSignerPublicKey().getOctets(), req.getSignerID().getOctets(), req.getInData().getOctets())));
		}
		case Request.verifySignedDataUpdateReq: {
			VerifySignedDataUpdateReq req = (VerifySignedDataUpdateReq) obj;
			return new VerifySignedDataUpdateResp(code(Constants.GM_SUCCESS),
					new DEROctetString(Sm2Keys.sm3(req.getHashValue().getOctets(), req.getInData().getOctets())));
		}
		case Request.verifySignedDataFinalReq: {
			VerifySignedDataFinalReq req = (VerifySignedDataFinalReq) obj;
			boolean valid = verifyHash(Sm2Keys.publicKey(req.getCert()), req.getHashValue().getOctets(), req.getSignature().getOctets());
			return new VerifySignedDataFinalResp(code(valid ? validate(req.getCert()) : Constants.GM_INVALID_SIGNATURE));
		}
		case Request.signMessageReq: {
			SignMessageReq req = (SignMessageReq) obj;
			long check = checkKey(req.getKeyIndex(), req.getKeyValue());
			return check != 0 ? new SignMessageResp(code(check), null) : new SignMessageResp(code(check), new DEROctetString(
					pkcs7Sign(keys.get(req.getKeyIndex().intValueExact()), req.getInData().getOctets(), req.getOriginalText().isTrue())));
		}
		case Request.verifySignedMessageReq: {
			VerifySignedMessageReq req = (VerifySignedMessageReq) obj;
			return new VerifySignedMessageResp(code(pkcs7Verify(req.getInData().getOctets(), req.getSignedMessage().getOctets())));
		}
		default:
			throw new IllegalArgumentException("request tag " + tag + " is not served");
		}
	}

	private static ASN1Integer code(long value) {
		return new ASN1Integer(value);
	}

	private long checkKey(ASN1Integer keyIndex, ASN1OctetString keyValue) {
		return checkKey(keyIndex.intValueExact(), new String(keyValue.getOctets()));
	}

	private long checkKey(int keyIndex, String keyValue) {
		KeyEntry key = keys.get(keyIndex);
		if (key == null) {
			return Constants.GM_ERROR_KEY_INDEX;
		}
		return key.password.equals(keyValue) ? Constants.GM_SUCCESS : Constants.GET_PRIVATEKEY_ACCESS_RIGHT_ERROR;
	}

	private ECPrivateKeyParameters privateKey(ASN1Integer keyIndex) {
		return privateKey(keyIndex.intValueExact());
	}

	private ECPrivateKeyParameters privateKey(int keyIndex) {
		KeyEntry key = keys.get(keyIndex);
		if (key == null) {
			throw new IllegalArgumentException("no key at index " + keyIndex);
		}
		return Sm2Keys.privateKey(key.pair);
	}

	private String parse(int infoType, Certificate cert) throws IOException {
		switch (infoType) {
		case Constants.SGD_CERT_VERSION:
			return String.valueOf(cert.getVersionNumber());
		case Constants.SGD_CERT_SERIAL:
			return cert.getSerialNumber().getValue().toString();
		case Constants.SGD_CERT_ISSUER:
			return cert.getIssuer().toString();
		case Constants.SGD_CERT_SUBJECT:
			return cert.getSubject().toString();
		case Constants.SGD_CERT_NOTBEFORE_TIME:
			return cert.getStartDate().getTime();
		case Constants.SGD_CERT_NOTAFTER_TIME:
			return cert.getEndDate().getTime();
		case Constants.SGD_EXT_KEYUSAGE_INFO:
		case Constants.SGD_EXT_EXTKEYUSAGE_INFO:
			Extension extension = cert.getTBSCertificate().getExtensions() == null ? null : cert.getTBSCertificate().getExtensions()
					.getExtension(infoType == Constants.SGD_EXT_KEYUSAGE_INFO ? Extension.keyUsage : Extension.extendedKeyUsage);
			return extension == null ? null : Base64.toBase64String(extension.getEncoded(ASN1Encoding.DER));
		default:
			return null;
		}
	}

	private long validate(Certificate cert) throws IOException {
		Date now = new Date();
		if (!Sm2Keys.issuedBy(cert, Sm2Keys.publicKey(caKey))) {
			return Constants.GM_ERROR_CERT;
		} else if (now.after(cert.getEndDate().getDate())) {
			return Constants.GM_ERROR_CERT_INVALID_AF;
		} else if (now.before(cert.getStartDate().getDate())) {
			return Constants.GM_ERROR_CERT_INVALID_BF;
		}
		return Constants.GM_SUCCESS;
	}

	/** SM2 signature of a ready hash e, DER SEQUENCE {r, s}. */
	private static byte[] signHash(ECPrivateKeyParameters key, byte[] hash) {
		BigInteger n = Sm2Keys.X9.getN();
		BigInteger e = new BigInteger(1, hash);
		BigInteger d = key.getD();
		while (true) {
			BigInteger k = Sm2Keys.randomScalar();
			BigInteger x1 = Sm2Keys.X9.getG().multiply(k).normalize().getAffineXCoord().toBigInteger();
			BigInteger r = e.add(x1).mod(n);
			if (r.signum() == 0 || r.add(k).equals(n)) {
				continue;
			}
			BigInteger s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
			if (s.signum() != 0) {
				return AsnUtil.asn1ToByte(new SM2Signature(new ASN1Integer(r), new ASN1Integer(s)));
			}
		}
	}

	private static boolean verifyHash(ECPublicKeyParameters key, byte[] hash, byte[] signature) {
		BigInteger n = Sm2Keys.X9.getN();
		SM2Signature sig = SM2Signature.getInstance(ASN1Sequence.getInstance(signature));
		BigInteger r = sig.getR().getValue();
		BigInteger s = sig.getS().getValue();
		if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
			return false;
		}
		BigInteger t = r.add(s).mod(n);
		if (t.signum() == 0) {
			return false;
		}
		ECPoint point = Sm2Keys.X9.getG().multiply(s).add(key.getQ().multiply(t)).normalize();
		return new BigInteger(1, hash).add(point.getAffineXCoord().toBigInteger()).mod(n).equals(r);
	}

	private byte[] pkcs7Sign(KeyEntry key, byte[] data, boolean originalText) {
		AlgorithmIdentifier sm3 = new AlgorithmIdentifier(GMObjectIdentifiers.sm3);
		SignerInfo signerInfo = new SignerInfo(new ASN1Integer(1),
				new org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber(key.cert.getIssuer(), key.cert.getSerialNumber().getValue()), sm3,
				null, new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign), new DEROctetString(Sm2Keys.sign(Sm2Keys.privateKey(key.pair), data)), null);
		ContentInfo contentInfo = new ContentInfo(ObjectIdentifiers.data, originalText ? new DEROctetString(data) : null);
		SignedData signedData = new SignedData(new ASN1Integer(1), new DERSet(sm3), contentInfo,
				new DERSet(new ASN1Encodable[] { key.cert, caCert }), null, new DERSet(signerInfo));
		return AsnUtil.asn1ToByte(signedData);
	}

	private long pkcs7Verify(byte[] data, byte[] signedMessage) throws IOException {
		SignedData signedData = SignedData.getInstance(ASN1Sequence.getInstance(signedMessage));
		SignerInfo signerInfo = SignerInfo.getInstance(signedData.getSignerInfos().getObjectAt(0));
		for (ASN1Encodable element : signedData.getCertificates()) {
			Certificate cert = Certificate.getInstance(element);
			if (cert.getSerialNumber().getValue().equals(signerInfo.getIssuerAndSerialNumber().getCertificateSerialNumber().getValue())) {
				return Sm2Keys.verify(Sm2Keys.publicKey(cert), data, signerInfo.getEncryptedDigest().getOctets()) ? validate(cert)
						: Constants.GM_INVALID_SIGNATURE;
			}
		}
		return Constants.GM_ERROR_CERT;
	}

	// ---- the other service methods ----

	/** A computation that may fail; failing, the request gets the failure answer. */
	private interface Answer<R> {
		R get() throws Exception;
	}

	private static <R> void reply(AsyncMethodCallback<R> resultHandler, Answer<R> answer, R failure) {
		R result;
		try {
			result = answer.get();
		} catch (Exception e) {
			result = failure;
		}
		resultHandler.onComplete(result);
	}

	private static <T extends CodeResult> T result(T result, long code, byte[] value) {
		return result.with(code, value == null ? null : ByteBuffer.wrap(value));
	}

	private static ReturnResult failed() {
		return result(new ReturnResult(), Constants.GM_SYSTEM_FAILURE, null);
	}

	private static byte[] bytes(ByteBuffer buffer) {
		return TBaseHelper.byteBufferToByteArray(buffer);
	}

	private static String hex(ByteBuffer hash) {
		return Hex.toHexString(bytes(hash));
	}

	/** The public key in the 132-byte layout: 4 bytes, then X and Y each in the first 32 bytes of a 64-byte slot. */
	private static ECPublicKeyParameters layoutKey(ByteBuffer pubKey) {
		byte[] layout = bytes(pubKey);
		return Sm2Keys.publicKey(Sm2Keys.X9.getCurve().validatePoint(new BigInteger(1, Arrays.copyOfRange(layout, 4, 36)),
				new BigInteger(1, Arrays.copyOfRange(layout, 68, 100))));
	}

	private static ECPoint point(ByteBuffer encoded) {
		return Sm2Keys.X9.getCurve().decodePoint(bytes(encoded));
	}

	private BigInteger decryptScalar(int keyIndex, ByteBuffer encrypted) throws Exception {
		return new BigInteger(1, Sm2Keys.sm2Decrypt(privateKey(keyIndex), bytes(encrypted)));
	}

	private byte[] sm4WithIV(boolean encrypt, byte[] key, byte[] data) throws Exception {
		if (encrypt) {
			byte[] iv = Sm2Keys.randomBytes(16);
			byte[] cipherText = Sm2Keys.sm4(true, key, iv, data);
			byte[] result = Arrays.copyOf(iv, 16 + cipherText.length);
			System.arraycopy(cipherText, 0, result, 16, cipherText.length);
			return result;
		}
		return Sm2Keys.sm4(false, key, Arrays.copyOf(data, 16), Arrays.copyOfRange(data, 16, data.length));
	}

	@Override
	public void SVServer(ByteBuffer req, AsyncMethodCallback<ByteBuffer> resultHandler) {
		resultHandler.onComplete(ByteBuffer.wrap(AsnUtil.asn1ToByte(svServer(bytes(req)))));
	}

	@Override
	public void connectTest(AsyncMethodCallback<Boolean> resultHandler) {
		resultHandler.onComplete(true);
	}

	@Override
	public void generateRandom(int length, AsyncMethodCallback<ByteBuffer> resultHandler) {
		resultHandler.onComplete(ByteBuffer.wrap(Sm2Keys.randomBytes(Math.max(length, 0))));
	}

	@Override
	public void encryptEnvelope(ByteBuffer cert, ByteBuffer inData, AsyncMethodCallback<ReturnResult> resultHandler) {
		reply(resultHandler, () -> {
			Certificate recipient = Certificate.getInstance(bytes(cert));
			byte[] contentKey = Sm2Keys.randomBytes(16);
			byte[] iv = Sm2Keys.randomBytes(16);
			KeyTransRecipientInfo recipientInfo = new KeyTransRecipientInfo(new RecipientIdentifier(new IssuerAndSerialNumber(recipient)),
					new AlgorithmIdentifier(ObjectIdentifiers.sm_2_encrypt),
					new DEROctetString(Sm2Keys.sm2Encrypt(Sm2Keys.publicKey(recipient), contentKey)));
			EncryptedContentInfo content = new EncryptedContentInfo(ObjectIdentifiers.data,
					new AlgorithmIdentifier(ObjectIdentifiers.sm_4, new DEROctetString(iv)),
					new DEROctetString(Sm2Keys.sm4(true, contentKey, iv, bytes(inData))));
			EnvelopedData envelope = new EnvelopedData(new ASN1Integer(0), new DERSet(new RecipientInfo(recipientInfo)), content);
			return result(new ReturnResult(), Constants.GM_SUCCESS, AsnUtil.asn1ToByte(envelope));
		}, failed());
	}

	@Override
	public void decryptEnvelope(ByteBuffer envelopeData, int keyIndex, String keyValue, AsyncMethodCallback<ReturnResult> resultHandler) {
		reply(resultHandler, () -> {
			long check = checkKey(keyIndex, keyValue);
			if (check != 0) {
				return result(new ReturnResult(), check, null);
			}
			EnvelopedData envelope = EnvelopedData.getInstance(ASN1Sequence.getInstance(bytes(envelopeData)));
			KeyTransRecipientInfo recipientInfo = KeyTransRecipientInfo.getInstance(
					RecipientInfo.getInstance(envelope.getRecipientInfos().getObjectAt(0)).getInfo());
			byte[] contentKey = Sm2Keys.sm2Decrypt(privateKey(keyIndex), recipientInfo.getEncryptedKey().getOctets());
			EncryptedContentInfo content = envelope.getEncryptedContentInfo();
			byte[] iv = ASN1OctetString.getInstance(content.getContentEncryptionAlgorithm().getParameters()).getOctets();
			return result(new ReturnResult(), Constants.GM_SUCCESS,
					Sm2Keys.sm4(false, contentKey, iv, content.getEncryptedContent().getOctets()));
		}, failed());
	}

	@Override
	public void generateEncryptKey(ByteBuffer pubKey, AsyncMethodCallback<SessionKeyResult> resultHandler) {
		reply(resultHandler, () -> {
			byte[] sessionKey = Sm2Keys.randomBytes(16);
			byte[] hash = Sm2Keys.sm3(sessionKey);
			byte[] cipherKey = Sm2Keys.sm2Encrypt(layoutKey(pubKey), sessionKey);
			encryptKeys.put(Hex.toHexString(hash), sessionKey);
			return new SessionKeyResult().with(Constants.GM_SUCCESS, ByteBuffer.wrap(hash), ByteBuffer.wrap(cipherKey));
		}, new SessionKeyResult().with(Constants.GM_SYSTEM_FAILURE));
	}

	@Override
	public void encrypt(ByteBuffer sessionKeyHash, ByteBuffer inData, AsyncMethodCallback<ReturnResult> resultHandler) {
		reply(resultHandler, () -> {
			byte[] sessionKey = encryptKeys.get(hex(sessionKeyHash));
			return sessionKey == null ? result(new ReturnResult(), Constants.ENCRYPT_ERROR, null)
					: result(new ReturnResult(), Constants.GM_SUCCESS, sm4WithIV(true, sessionKey, bytes(inData)));
		}, failed());
	}

	@Override
	public void encryptFinal(ByteBuffer sessionKeyHash, AsyncMethodCallback<Boolean> resultHandler) {
		resultHandler.onComplete(encryptKeys.remove(hex(sessionKeyHash)) != null);
	}

	@Override
	public void generateDecryptKey(ByteBuffer cipherKey, ByteBuffer sessionKeyHash, int keyIndex, String keyValue,
			AsyncMethodCallback<SessionKeyResult> resultHandler) {
		reply(resultHandler, () -> {
			long check = checkKey(keyIndex, keyValue);
			if (check != 0) {
				return new SessionKeyResult().with(check);
			}
			byte[] sessionKey = Sm2Keys.sm2Decrypt(privateKey(keyIndex), bytes(cipherKey));
			if (!Arrays.equals(Sm2Keys.sm3(sessionKey), bytes(sessionKeyHash))) {
				return new SessionKeyResult().with(Constants.HASH_VALUE_ERROR);
			}
			decryptKeys.put(hex(sessionKeyHash), sessionKey);
			return new SessionKeyResult().with(Constants.GM_SUCCESS, sessionKeyHash, cipherKey);
		}, new SessionKeyResult().with(Constants.GM_SYSTEM_FAILURE));
	}

	@Override
	public void decrypt(ByteBuffer sessionKeyHash, ByteBuffer cipherText, int keyIndex, String keyValue,
			AsyncMethodCallback<ReturnResult> resultHandler) {
		reply(resultHandler, () -> {
			long check = checkKey(keyIndex, keyValue);
			byte[] sessionKey = decryptKeys.get(hex(sessionKeyHash));
			if (check != 0 || sessionKey == null) {
				return result(new ReturnResult(), check != 0 ? check : Constants.GM_SYSTEM_FAILURE, null);
			}
			return result(new ReturnResult(), Constants.GM_SUCCESS, sm4WithIV(false, sessionKey, bytes(cipherText)));
		}, failed());
	}

	@Override
	public void decryptFinal(ByteBuffer sessionKeyHash, AsyncMethodCallback<Boolean> resultHandler) {
		resultHandler.onComplete(decryptKeys.remove(hex(sessionKeyHash)) != null);
	}

	@Override
	public void exportPublicKey(int keyIndex, int flag, AsyncMethodCallback<export_pk_result> resultHandler) {
		reply(resultHandler, () -> result(new export_pk_result(), Constants.GM_SUCCESS,
				Sm2Keys.publicKey(keys.get(keyIndex).pair).getQ().getEncoded(false)),
				result(new export_pk_result(), Constants.GM_ERROR_KEY_INDEX, null));
	}

	@Override
	public void generatePKy(int keyIndex, ByteBuffer pkx, AsyncMethodCallback<gen_pky_result> resultHandler) {
		reply(resultHandler, () -> result(new gen_pky_result(), Constants.GM_SUCCESS,
				point(pkx).multiply(privateKey(keyIndex).getD()).normalize().getEncoded(false)),
				result(new gen_pky_result(), Constants.GM_SYSTEM_FAILURE, null));
	}

	@Override
	public void calculateD4(int keyIndex, ByteBuffer encryptedY, ByteBuffer encryptedD2, AsyncMethodCallback<cal_d4_result> resultHandler) {
		reply(resultHandler, () -> {
			BigInteger d4 = decryptScalar(keyIndex, encryptedY).multiply(decryptScalar(keyIndex, encryptedD2)).mod(Sm2Keys.X9.getN());
			return result(new cal_d4_result(), Constants.GM_SUCCESS,
					Sm2Keys.sm2Encrypt(Sm2Keys.publicKey(keys.get(keyIndex).pair), Sm2Keys.scalarBytes(d4)));
		}, result(new cal_d4_result(), Constants.GM_SYSTEM_FAILURE, null));
	}

	@Override
	public void associateSign(int keyIndex, ByteBuffer e, ByteBuffer R1, ByteBuffer encryptedD4,
			AsyncMethodCallback<cop_sign_result> resultHandler) {
		reply(resultHandler, () -> {
			BigInteger n = Sm2Keys.X9.getN();
			BigInteger d4 = decryptScalar(keyIndex, encryptedD4);
			BigInteger k2 = Sm2Keys.randomScalar();
			BigInteger x = Sm2Keys.X9.getG().multiply(k2).add(point(R1)).normalize().getAffineXCoord().toBigInteger();
			BigInteger r = new BigInteger(1, bytes(e)).add(x).mod(n);
			BigInteger s = d4.multiply(k2.add(r)).mod(n);
			return result(new cop_sign_result(), Constants.GM_SUCCESS,
					AsnUtil.asn1ToByte(new SM2Signature(new ASN1Integer(r), new ASN1Integer(s))));
		}, result(new cop_sign_result(), Constants.GM_SYSTEM_FAILURE, null));
	}

	@Override
	public void associateDecrypt(int keyIndex, ByteBuffer encryptedD2, ByteBuffer C1, AsyncMethodCallback<cop_decrypt_result> resultHandler) {
		reply(resultHandler, () -> result(new cop_decrypt_result(), Constants.GM_SUCCESS,
				point(C1).multiply(decryptScalar(keyIndex, encryptedD2)).normalize().getEncoded(false)),
				result(new cop_decrypt_result(), Constants.GM_SYSTEM_FAILURE, null));
	}

	@Override
	public void verifySignedByPubKey(ByteBuffer pubKey, ByteBuffer inData, ByteBuffer signature, AsyncMethodCallback<Boolean> resultHandler) {
		reply(resultHandler, () -> Sm2Keys.verify(Sm2Keys.publicKey(point(pubKey)), bytes(inData), bytes(signature)), false);
	}

	@Override
	public void generateCTIDEncryptKey(ByteBuffer encPubKey, AsyncMethodCallback<ReturnResult> resultHandler) {
		reply(resultHandler, () -> result(new ReturnResult(), Constants.GM_SUCCESS,
				Sm2Keys.sm2Encrypt(layoutKey(encPubKey), Sm2Keys.randomBytes(16))), failed());
	}

	@Override
	public void encryptCTID(ByteBuffer cipherKey, int keyIndex, ByteBuffer inData, AsyncMethodCallback<ReturnResult> resultHandler) {
		reply(resultHandler, () -> result(new ReturnResult(), Constants.GM_SUCCESS,
				sm4WithIV(true, Sm2Keys.sm2Decrypt(privateKey(keyIndex), bytes(cipherKey)), bytes(inData))), failed());
	}
}
