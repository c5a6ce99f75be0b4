/*
 * Checked marker for a wrong certificate type; it declares only its serialVersionUID.
 */
package com.norrira.exception;

/**
 * 证书类型错误
 */
public class SVS_CertTypeException extends SVS_Exception {

    private static final long serialVersionUID = 5052639524040286980L;

}
