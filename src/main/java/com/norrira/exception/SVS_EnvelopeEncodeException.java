/*
 * Checked marker for envelope encoding failure; only the default constructor is available.
 */
package com.norrira.exception;

/**
 * 编码密文信封失败。
 */
public class SVS_EnvelopeEncodeException extends SVS_Exception {

    private static final long serialVersionUID = 1310497216303976617L;

}
