/*
 * Checked marker for envelope sealing failure, separate from the envelope encoding type.
 */
package com.norrira.exception;

/**
 * 封装密文信封失败
 */
public class SVS_EncryptEnvelopeException extends SVS_Exception {

    private static final long serialVersionUID = 2733934822820709372L;

}
