package com.norrira.ocsp;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.util.PublicKeyFactory;

/**
 * SM2 with SM3 verification of the data written to the output stream, against the signing
 * certificate's public key, with the default signer ID.
 */
public class OCSPContentVerifierImpl implements OCSPContentVerifier {
	private final Certificate signCert;
	private final AlgorithmIdentifier algorithmIdentifier;
	private final byte[] signature;
	private final ByteArrayOutputStream content = new ByteArrayOutputStream();

	/**
	 * @param signCert 签名证书，即 {@link OCSPResponseHandle#getOCSPSignCert()}
	 * @param algorithmIdentifier 签名算法，即 {@link OCSPResponseHandle#getAlgorithmIdentifier()}
	 * @param signature 签名值，即 {@link OCSPResponseHandle#getOCSPSignature()}
	 */
	public OCSPContentVerifierImpl(Certificate signCert, AlgorithmIdentifier algorithmIdentifier, byte[] signature) {
		this.signCert = signCert;
		this.algorithmIdentifier = algorithmIdentifier;
		this.signature = signature;
	}

	@Override
	public AlgorithmIdentifier getAlgorithmIdentifier() {
		return algorithmIdentifier;
	}

	@Override
	public OutputStream getOutputStream() {
		return content;
	}

	@Override
	public boolean verify() {
		if (signCert == null || signature == null) {
			return false;
		}
		try {
			SM2Signer signer = new SM2Signer();
			signer.init(false, PublicKeyFactory.createKey(signCert.getSubjectPublicKeyInfo()));
			byte[] data = content.toByteArray();
			signer.update(data, 0, data.length);
			return signer.verifySignature(signature);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public byte[] getSignature() {
		return signature;
	}

	@Override
	public Certificate getSignCert() {
		return signCert;
	}
}
