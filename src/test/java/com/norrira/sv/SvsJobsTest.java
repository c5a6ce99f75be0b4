/*
 * Runs each single-server job of SVTool against the SVS stub server on its fixed port, checking
 * both the results and the exception raised on each error path. One connection is set up for the
 * class, and the certificate with serial 1001 is fetched once. The tests pair that certificate
 * with key index 1 and password pass1, and use key index 2 with pass2 as the wrong key. Extra
 * certificates come from the stub's CA, each with a fresh key and chosen validity and key usage.
 */
package com.norrira.sv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norrira.StandIns;
import com.norrira.exception.SVS_CertExpiredException;
import com.norrira.exception.SVS_CertIneffectiveException;
import com.norrira.exception.SVS_CertNotTrustException;
import com.norrira.exception.SVS_CertParseNoSupportExtTypeException;
import com.norrira.exception.SVS_CertParseNoSupportTypeException;
import com.norrira.exception.SVS_CertTypeException;
import com.norrira.exception.SVS_DecryptEnvelopeException;
import com.norrira.exception.SVS_EncryptBytesException;
import com.norrira.exception.SVS_EnvelopeEncodeException;
import com.norrira.exception.SVS_GenerateRandomException;
import com.norrira.exception.SVS_InvalidParameterException;
import com.norrira.exception.SVS_NotFoundCertException;
import com.norrira.exception.SVS_ParseCertException;
import com.norrira.exception.SVS_PrivatekeyAccessRightException;
import com.norrira.exception.SVS_ServerConnectException;
import com.norrira.exception.SVS_SignatureEncodeException;
import com.norrira.exception.SVS_SignatureException;
import com.norrira.exception.SVS_SignedDataEncodeException;
import com.norrira.stubs.Sm2Keys;
import com.norrira.stubs.SvsServerStub;
import com.norrira.thrift.sv.cop_sign_result;

import java.math.BigInteger;
import java.util.Date;

import org.apache.thrift.transport.TTransportException;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The single-server jobs of SVTool against the SVS stand-in, and their error paths.
 */
public class SvsJobsTest {

	private static final long DAY = 24L * 3600 * 1000;
	/**
	 * Encoded with the platform charset; the tests compare only bytes, so the charset does not
	 * matter.
	 */
	private static final byte[] DATA = "待签名的数据 data to sign".getBytes();

	private static SvsServerStub svs;
	private static SVTool tool;
	private static Certificate cert;

	@BeforeClass
	public static void connect() throws Exception {
		svs = StandIns.svs();
		tool = SVTool.getInstance();
		assertTrue(tool.SVS_InitServerConnect("127.0.0.1", StandIns.svsPort()));
		cert = tool.SVS_GetCertInfo("1001");
	}

	private static Certificate issued(long notBefore, long notAfter, int keyUsage) throws Exception {
		// Offsets are relative to now, so issued(-2 * DAY, -DAY, ...) expired a day ago and
		// issued(DAY, 2 * DAY, ...) starts tomorrow; the stub's CA signs them, so only their dates
		// or key usage can make them fail.
		return svs.issue(new X500Name("CN=test"), Sm2Keys.publicKey(Sm2Keys.newKeyPair()), BigInteger.valueOf(77),
				new Date(System.currentTimeMillis() + notBefore), new Date(System.currentTimeMillis() + notAfter), keyUsage);
	}

	@Test
	public void connectsAndReportsTheServer() throws Exception {
		assertTrue(tool.SVS_InitServerConnect("127.0.0.1", StandIns.svsPort()));
		// The server info is host:port exactly as given to the connect call.
		assertEquals("127.0.0.1:" + StandIns.svsPort(), tool.SVS_GetServerInfo());
	}

	@Test(expected = SVS_ServerConnectException.class)
	public void connectRefusedWhenNothingListens() throws Exception {
		// A fresh free port on another loopback address has no listener, so the connect has to
		// throw rather than return false.
		tool.SVS_InitServerConnect("127.0.0.2", StandIns.freePort());
	}

	@Test
	public void callsGoOnAfterTheServerRestarts() throws Exception {
		assertEquals(8, tool.SVS_GenerateRandom(8).length);
		// Stopping the stub closes the connections that the tool holds in its pool.
		svs.stop();
		while (true) {
			try {
				// The port can stay taken for a short time after stop, so binding is retried every
				// 20 ms until it succeeds.
				svs.serve(null, StandIns.svsPort());
				break;
			} catch (TTransportException portNotFreeYet) {
				Thread.sleep(20);
			}
		}
		try {
			// The first call after the restart runs on the stale pooled connection and has to
			// fail.
			tool.SVS_GenerateRandom(8);
			fail("the pooled connection was closed by the stopped server");
		} catch (SVS_GenerateRandomException expected) {
		}
		// A later call has to succeed, which shows the failed connection is not used again.
		assertEquals(16, tool.SVS_GenerateRandom(16).length);
		assertTrue(tool.SVS_InitServerConnect("127.0.0.1", StandIns.svsPort()));
	}

	@Test
	public void generatesRandomBytesOfTheAskedLength() throws Exception {
		byte[] random = tool.SVS_GenerateRandom(32);
		assertEquals(32, random.length);
		// Two 32-byte draws match with odds of 1 in 2^256, so equal results would fail the test.
		assertFalse(java.util.Arrays.equals(random, tool.SVS_GenerateRandom(32)));
		// Both probe lengths have to be refused as invalid parameters.
		for (int length : new int[] { 0, 501 }) {
			try {
				tool.SVS_GenerateRandom(length);
				fail("length " + length);
			} catch (SVS_InvalidParameterException expected) {
			}
		}
	}
	@Test
	public void fetchesACertificateBySerialNumber() throws Exception {
		// The fetched 1001 certificate must have the subject of the stub's key at index 1.
		assertEquals(svs.keys.get(1).cert.getSubject(), cert.getSubject());
		try {
			tool.SVS_GetCertInfo("999");
			fail();
		} catch (SVS_NotFoundCertException expected) {
		}
	}

	@Test
	public void validatesOnlyCurrentCertificatesOfItsCA() throws Exception {
		// Each rejected case raises its own exception: an issuer it does not know, a notAfter in
		// the past, a notBefore in the future.
		assertTrue(tool.SVS_VerifyCert(cert));
		AsymmetricCipherKeyPair own = Sm2Keys.newKeyPair();
		// Signed by its own key, so it does not chain to the server's CA even though its dates are
		// valid.
		Certificate selfIssued = Sm2Keys.issue(new X500Name("CN=self"), Sm2Keys.privateKey(own), new X500Name("CN=self"),
				Sm2Keys.publicKey(own), BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + DAY), KeyUsage.digitalSignature);
		try {
			tool.SVS_VerifyCert(selfIssued);
			fail();
		} catch (SVS_CertNotTrustException expected) {
		}
		try {
			tool.SVS_VerifyCert(issued(-2 * DAY, -DAY, KeyUsage.digitalSignature));
			fail();
		} catch (SVS_CertExpiredException expected) {
		}
		try {
			tool.SVS_VerifyCert(issued(DAY, 2 * DAY, KeyUsage.digitalSignature));
			fail();
		} catch (SVS_CertIneffectiveException expected) {
		}
	}

	@Test
	public void readsCertificateFields() throws Exception {
		// infoType 1 is translated to SGD_CERT_SUBJECT (the Constants.CERT_* numbering)
		assertEquals(cert.getSubject().toString(), tool.SVS_ParseCertInfo(cert, 1, null));
		// Type 7 with an extension OID returns that extension as it appears in the certificate.
		assertEquals(cert.getTBSCertificate().getExtensions().getExtension(Extension.keyUsage),
				tool.SVS_ParseCertInfo(cert, 7, Extension.keyUsage));
		try {
			// 0 is outside the supported info types.
			tool.SVS_ParseCertInfo(cert, 0, null);
			fail();
		} catch (SVS_CertParseNoSupportTypeException expected) {
		}
		try {
			// basicConstraints is refused as an unsupported extension type, unlike keyUsage above.
			tool.SVS_ParseCertInfo(cert, 7, Extension.basicConstraints);
			fail();
		} catch (SVS_CertParseNoSupportExtTypeException expected) {
		}
		try {
			// the certificate has no extended key usage: the server answers an error code
			tool.SVS_ParseCertInfo(cert, 7, Extension.extendedKeyUsage);
			fail();
		} catch (SVS_ParseCertException expected) {
		}
	}

	@Test
	public void signsAndVerifiesData() throws Exception {
		byte[] signature = tool.SVS_SignData(1, "pass1", DATA);
		assertTrue(tool.SVS_VerifyData(cert, DATA, signature, 0));
	}

	@Test
	public void refusesWrongPasswordTamperedDataBadSignatureAndWrongKeyType() throws Exception {
		try {
			// The right key index with the wrong password.
			tool.SVS_SignData(1, "pass2", DATA);
			fail();
		} catch (SVS_PrivatekeyAccessRightException expected) {
		}
		byte[] signature = tool.SVS_SignData(1, "pass1", DATA);
		try {
			// A valid signature over other data fails the signature check, while three bytes that
			// are not an encoded signature fail at decoding.
			tool.SVS_VerifyData(cert, "other data".getBytes(), signature, 0);
			fail();
		} catch (SVS_SignatureException expected) {
		}
		try {
			tool.SVS_VerifyData(cert, DATA, new byte[] { 1, 2, 3 }, 0);
			fail();
		} catch (SVS_SignatureEncodeException expected) {
		}
		try {
			// A certificate for data encipherment only is refused for verification because of its
			// key usage.
			tool.SVS_VerifyData(issued(-DAY, DAY, KeyUsage.dataEncipherment), DATA, signature, 0);
			fail();
		} catch (SVS_CertTypeException expected) {
		}
	}

	@Test
	public void signsAndVerifiesInSteps() throws Exception {
		// Init takes the certificate and the first chunk and update takes the next chunk; the hash
		// it returns is what the final step signs with key 1.
		byte[] hash = tool.SVS_SignDataUpdate(tool.SVS_SignDataInit(cert, "part one ".getBytes()), "part two".getBytes());
		byte[] signature = tool.SVS_SignDataFinal(1, "pass1", hash);
		byte[] verifyHash = tool.SVS_VerifyDataUpdate(tool.SVS_VerifyDataInit(cert, "part one ".getBytes()), "part two".getBytes());
		assertTrue(tool.SVS_VerifyDataFinal(cert, verifyHash, signature, 0));
		// Changing one chunk changes the hash, so the same signature no longer verifies.
		byte[] otherHash = tool.SVS_VerifyDataUpdate(tool.SVS_VerifyDataInit(cert, "part one ".getBytes()), "part 2".getBytes());
		try {
			tool.SVS_VerifyDataFinal(cert, otherHash, signature, 0);
			fail();
		} catch (SVS_SignatureException expected) {
		}
	}

	@Test
	public void signsAndVerifiesPkcs7() throws Exception {
		// With the first flag true the signed blob carries the data and null is passed for it;
		// with the flag false the data has to be supplied separately.
		assertTrue(tool.SVS_PKCS7VerifyData(true, false, null, tool.SVS_PKCS7SignData(1, "pass1", DATA, true, false)));
		byte[] detached = tool.SVS_PKCS7SignData(1, "pass1", DATA, false, false);
		assertTrue(tool.SVS_PKCS7VerifyData(false, false, DATA, detached));
		try {
			// Detached verification without data is an invalid parameter, not a signature failure.
			tool.SVS_PKCS7VerifyData(false, false, null, detached);
			fail();
		} catch (SVS_InvalidParameterException expected) {
		}
		try {
			tool.SVS_PKCS7VerifyData(false, false, "other data".getBytes(), detached);
			fail();
		} catch (SVS_SignatureException expected) {
		}
		try {
			// Three bytes that are not signed data fail at decoding.
			tool.SVS_PKCS7VerifyData(false, false, DATA, new byte[] { 4, 2, 0 });
			fail();
		} catch (SVS_SignedDataEncodeException expected) {
		}
	}

	@Test
	public void sealsAndOpensAnEnvelope() throws Exception {
		byte[] envelope = tool.SVS_EncryptEnvelope(cert, DATA);
		// Sealed to the 1001 certificate, so key 1 opens it.
		assertArrayEquals(DATA, tool.SVS_DecryptEnvelope(envelope, 1, "pass1"));
	}

	@Test
	public void refusesEnvelopeForWrongKeyTypeWrongPasswordOrKeyAndBadEncoding() throws Exception {
		try {
			// A certificate for signing only cannot be used to seal an envelope.
			tool.SVS_EncryptEnvelope(issued(-DAY, DAY, KeyUsage.digitalSignature), DATA);
			fail();
		} catch (SVS_CertTypeException expected) {
		}
		byte[] envelope = tool.SVS_EncryptEnvelope(cert, DATA);
		try {
			tool.SVS_DecryptEnvelope(envelope, 1, "wrong");
			fail();
		} catch (SVS_PrivatekeyAccessRightException expected) {
		}
		try {
			// Key 2 with its correct password passes the access check but cannot open an envelope
			// sealed to key 1.
			tool.SVS_DecryptEnvelope(envelope, 2, "pass2");
			fail();
		} catch (SVS_DecryptEnvelopeException expected) {
		}
		try {
			// Plain data is not in the envelope's encoding.
			tool.SVS_DecryptEnvelope(DATA, 1, "pass1");
			fail();
		} catch (SVS_EnvelopeEncodeException expected) {
		}
	}

	@Test
	public void computesCollaborativeSm2() throws Exception {
		ECPublicKeyParameters key = Sm2Keys.publicKey(cert);
		// The exported key must be the same point as Q, the certificate's public key.
		ECPoint publicPoint = Sm2Keys.X9.getCurve().decodePoint(tool.exportPublicKey(1, 0).getResult());
		assertEquals(key.getQ(), publicPoint);
		BigInteger n = Sm2Keys.X9.getN();
		BigInteger x = Sm2Keys.randomScalar();
		// Sending x·G must give back x·Q, the public key multiplied by x.
		ECPoint pky = Sm2Keys.X9.getCurve().decodePoint(tool.generatePKy(1, Sm2Keys.X9.getG().multiply(x).getEncoded(false)).getResult());
		assertEquals(key.getQ().multiply(x).normalize(), pky);
		// d4 = y * d2 comes back encrypted and is then used by associateSign
		BigInteger y = Sm2Keys.randomScalar();
		BigInteger d2 = Sm2Keys.randomScalar();
		// y and d2 are sent encrypted to the key's own public key.
		byte[] encryptedD4 = tool.calculateD4(1, Sm2Keys.sm2Encrypt(key, Sm2Keys.scalarBytes(y)),
				Sm2Keys.sm2Encrypt(key, Sm2Keys.scalarBytes(d2))).getResult();
		BigInteger d4 = y.multiply(d2).mod(n);
		BigInteger e = new BigInteger(1, Sm2Keys.sm3(DATA));
		ECPoint r1 = Sm2Keys.X9.getG().multiply(Sm2Keys.randomScalar());
		// The signature comes back as a DER SEQUENCE of r and s.
		cop_sign_result signed = tool.associateSign(1, Sm2Keys.sm3(DATA), r1.getEncoded(false), encryptedD4);
		assertEquals(0, signed.getReCode());
		ASN1Sequence rs = ASN1Sequence.getInstance(signed.getResult());
		BigInteger r = ((org.bouncycastle.asn1.ASN1Integer) rs.getObjectAt(0)).getValue();
		BigInteger s = ((org.bouncycastle.asn1.ASN1Integer) rs.getObjectAt(1)).getValue();
		// Solving s = d4·(k2 + r) mod n for k2 recovers the server's share of the nonce, so x1 is
		// the x coordinate of k2·G + R1, and r must equal (e + x1) mod n.
		BigInteger k2 = s.multiply(d4.modInverse(n)).subtract(r).mod(n);
		BigInteger x1 = Sm2Keys.X9.getG().multiply(k2).add(r1).normalize().getAffineXCoord().toBigInteger();
		assertEquals(r, e.add(x1).mod(n));
		// The decrypt step must return C1 multiplied by d2.
		ECPoint c1 = Sm2Keys.X9.getG().multiply(Sm2Keys.randomScalar());
		ECPoint decrypted = Sm2Keys.X9.getCurve().decodePoint(
				tool.associateDecrypt(1, Sm2Keys.sm2Encrypt(key, Sm2Keys.scalarBytes(d2)), c1.getEncoded(false)).getResult());
		assertEquals(c1.multiply(d2).normalize(), decrypted);
	}

	@Test
	public void verifiesWithABarePublicKey() throws Exception {
		byte[] publicKey = tool.exportPublicKey(1, 0).getResult();
		byte[] signature = tool.SVS_SignData(1, "pass1", DATA);
		// Unlike SVS_VerifyData, a mismatch here returns false instead of throwing.
		assertTrue(tool.verifySignedByPubKey(publicKey, DATA, signature));
		assertFalse(tool.verifySignedByPubKey(publicKey, "other data".getBytes(), signature));
	}

	@Test
	public void encryptsForCtid() throws Exception {
		// The key is taken from certificate 1001, and only key 1 can use it.
		byte[] cipherKey = tool.SVS_GetCTIDEncryptKey(cert);
		byte[] cipherText = tool.SVS_EncryptCTID(cipherKey, 1, DATA);
		// 16 bytes plus the data padded up to the next whole 16-byte block: 31 bytes give 16 +
		// 2·16 = 48 and 32 bytes give 16 + 3·16 = 64, so a full extra block is added when the
		// length is a multiple of 16.
		assertEquals(16 + (DATA.length / 16 + 1) * 16, cipherText.length);
		// The cipher text must differ from the plain text.
		assertNotEquals(new String(DATA), new String(cipherText));
		try {
			// the key was sealed to key 1: key 2 cannot open it
			tool.SVS_EncryptCTID(cipherKey, 2, DATA);
			fail();
		} catch (SVS_EncryptBytesException expected) {
		}
	}
}
