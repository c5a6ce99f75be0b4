package com.norrira.ocsp;

import java.io.OutputStream;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;

public interface OCSPContentVerifier {
	/**
     * Returns the algorithm identifier for the signature.
     */
    public AlgorithmIdentifier getAlgorithmIdentifier();
    
    /**
     * Returns a stream to be used for accumulating the data to be signed.
     */
    public OutputStream getOutputStream();
    
    /**
     * verify the  MAC/signature returning the result, true if verified okay.
     */
    public boolean verify();
    /**
     * Returns the signature.
     */
    public byte[] getSignature();
    
    /**
     * Returns a sign cert object.
     */
    public Certificate getSignCert(); 

}
