/*
 * Checked marker for a missing encryption certificate; it records no certificate identifier.
 */
package com.norrira.exception;

/**
 * 未找到用于待发送密文的加密证书
 */
public class SVS_NotFoundCertException extends SVS_Exception {

    private static final long serialVersionUID = 6366121676168828217L;

}
