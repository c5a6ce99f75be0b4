/*
 * Checked marker for certificate encoding failure; it adds no fields beyond its serialVersionUID.
 */
package com.norrira.exception;

/**
 * 证书编码失败
 */
public class SVS_CertEncodeException extends SVS_Exception {

    private static final long serialVersionUID = -3215105585460413212L;

}
