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
 * The single-server jobs of SVTool (J1-J13, J18-J20) against the SVS stand-in, and their error paths.
 */
public class SvsJobsTest {

	private static final long DAY = 24L * 3600 * 1000;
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
		return svs.issue(new X500Name("CN=test"), Sm2Keys.publicKey(Sm2Keys.newKeyPair()), BigInteger.valueOf(77),
				new Date(System.currentTimeMillis() + notBefore), new Date(System.currentTimeMillis() + notAfter), keyUsage);
	}

	@Test
	public void connectsAndReportsTheServer() throws Exception {
		assertTrue(tool.SVS_InitServerConnect("127.0.0.1", StandIns.svsPort()));
		assertEquals("127.0.0.1:" + StandIns.svsPort(), tool.SVS_GetServerInfo());
	}

	@Test(expected = SVS_ServerConnectException.class)
	public void connectRefusedWhenNothingListens() throws Exception {
		tool.SVS_InitServerConnect("127.0.0.2", StandIns.freePort());
	}

	@Test
	public void generatesRandomBytesOfTheAskedLength() throws Exception {
		byte[] random = tool.SVS_GenerateRandom(32);
		assertEquals(32, random.length);
		assertFalse(java.util.Arrays.equals(random, tool.SVS_GenerateRandom(32)));
		for (int length : new int[] { 0, 501 }) {
			try {
				tool.SVS_GenerateRandom(length);
				fail("length " + length);
			} catch (SVS_InvalidParameterException expected) {
			}
		}
	}
}
