/*
 * Part of the stand-ins in stubs/ (not product code): the SM2 keys, certificates and SM2/SM3/SM4
 * operations that the SVS and OCSP stand-ins compute their answers with, on BouncyCastle's
 * lightweight API.
 */
package com.norrira.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECNamedDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.operator.ContentSigner;

public final class Sm2Keys {

	public static final X9ECParameters X9 = GMNamedCurves.getByName("sm2p256v1");
	public static final ECDomainParameters DOMAIN = new ECNamedDomainParameters(GMObjectIdentifiers.sm2p256v1, X9.getCurve(), X9.getG(), X9.getN(), X9.getH(), X9.getSeed());
	public static final SecureRandom RANDOM = new SecureRandom();

	private Sm2Keys() {
	}

	public static AsymmetricCipherKeyPair newKeyPair() {
		ECKeyPairGenerator generator = new ECKeyPairGenerator();
		generator.init(new ECKeyGenerationParameters(DOMAIN, RANDOM));
		return generator.generateKeyPair();
	}

	public static ECPrivateKeyParameters privateKey(AsymmetricCipherKeyPair pair) {
		return (ECPrivateKeyParameters) pair.getPrivate();
	}

	public static ECPublicKeyParameters publicKey(AsymmetricCipherKeyPair pair) {
		return (ECPublicKeyParameters) pair.getPublic();
	}

	public static ECPublicKeyParameters publicKey(Certificate cert) {
		return publicKey(X9.getCurve().decodePoint(cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes()));
	}

	public static ECPublicKeyParameters publicKey(ECPoint point) {
		return new ECPublicKeyParameters(point, DOMAIN);
	}

	/**
	 * An X.509 v3 certificate for subjectKey with the given key usage, signed SM2 with SM3 by issuerKey.
	 */
	public static Certificate issue(X500Name issuer, ECPrivateKeyParameters issuerKey, X500Name subject,
			ECPublicKeyParameters subjectKey, BigInteger serial, Date notBefore, Date notAfter, int keyUsage) throws IOException {
		X509v3CertificateBuilder builder = new X509v3CertificateBuilder(issuer, serial, notBefore, notAfter, subject,
				SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(subjectKey));
		builder.addExtension(Extension.keyUsage, true, new KeyUsage(keyUsage));
		return builder.build(signer(issuerKey)).toASN1Structure();
	}

	public static boolean issuedBy(Certificate cert, ECPublicKeyParameters issuerKey) throws IOException {
		return verify(issuerKey, cert.getTBSCertificate().getEncoded(ASN1Encoding.DER), cert.getSignature().getOctets());
	}

	public static ContentSigner signer(final ECPrivateKeyParameters key) {
		final ByteArrayOutputStream content = new ByteArrayOutputStream();
		return new ContentSigner() {
			public AlgorithmIdentifier getAlgorithmIdentifier() {
				return new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
			}

			public OutputStream getOutputStream() {
				return content;
			}

			public byte[] getSignature() {
				return sign(key, content.toByteArray());
			}
		};
	}

	/** SM2 with SM3 and the default signer ID, DER SEQUENCE {r, s}. */
	public static byte[] sign(ECPrivateKeyParameters key, byte[] data) {
		SM2Signer signer = new SM2Signer();
		signer.init(true, new ParametersWithRandom(key, RANDOM));
		signer.update(data, 0, data.length);
		try {
			return signer.generateSignature();
		} catch (CryptoException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean verify(ECPublicKeyParameters key, byte[] data, byte[] signature) {
		SM2Signer signer = new SM2Signer();
		signer.init(false, key);
		signer.update(data, 0, data.length);
		return signer.verifySignature(signature);
	}

	public static byte[] sm3(byte[]... parts) {
		SM3Digest digest = new SM3Digest();
		for (byte[] part : parts) {
			digest.update(part, 0, part.length);
		}
		byte[] result = new byte[digest.getDigestSize()];
		digest.doFinal(result, 0);
		return result;
	}

	public static byte[] sm2Encrypt(ECPublicKeyParameters key, byte[] data) throws InvalidCipherTextException {
		SM2Engine engine = new SM2Engine();
		engine.init(true, new ParametersWithRandom(key, RANDOM));
		return engine.processBlock(data, 0, data.length);
	}

	public static byte[] sm2Decrypt(ECPrivateKeyParameters key, byte[] data) throws InvalidCipherTextException {
		SM2Engine engine = new SM2Engine();
		engine.init(false, key);
		return engine.processBlock(data, 0, data.length);
	}

	/** SM4 in CBC mode with PKCS#7 padding. */
	public static byte[] sm4(boolean encrypt, byte[] key, byte[] iv, byte[] data) throws InvalidCipherTextException {
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SM4Engine()));
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
		byte[] out = new byte[cipher.getOutputSize(data.length)];
		int length = cipher.processBytes(data, 0, data.length, out, 0);
		length += cipher.doFinal(out, length);
		byte[] result = new byte[length];
		System.arraycopy(out, 0, result, 0, length);
		return result;
	}

	public static byte[] randomBytes(int length) {
		byte[] bytes = new byte[length];
		RANDOM.nextBytes(bytes);
		return bytes;
	}

	/** A scalar in [1, n-1]. */
	public static BigInteger randomScalar() {
		BigInteger n = X9.getN();
		BigInteger k;
		do {
			k = new BigInteger(n.bitLength(), RANDOM);
		} while (k.signum() == 0 || k.compareTo(n) >= 0);
		return k;
	}

	/** A scalar as the 32 bytes that SM2 encrypts. */
	public static byte[] scalarBytes(BigInteger value) {
		byte[] bytes = value.toByteArray();
		byte[] result = new byte[32];
		int length = Math.min(bytes.length, 32);
		System.arraycopy(bytes, bytes.length - length, result, 32 - length, length);
		return result;
	}
}
