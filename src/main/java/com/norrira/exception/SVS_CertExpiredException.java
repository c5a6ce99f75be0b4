/*
 * Extends SVS_Exception directly, so a catch of SVS_CertException does not catch it.
 */
package com.norrira.exception;

/**
 * 证书已过期
 */
public class SVS_CertExpiredException extends SVS_Exception {

    private static final long serialVersionUID = 6428660915454193229L;

}
