/*
 * Checked marker for failure to recover the key from an envelope; it holds no state.
 */
package com.norrira.exception;

/**
 * 从密文信封中解密出密钥
 */
public class SVS_DecryptEnvelopeException extends SVS_Exception {

    private static final long serialVersionUID = 9196674949076620368L;

}
