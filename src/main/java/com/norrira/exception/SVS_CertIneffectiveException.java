/*
 * Checked marker for an ineffective certificate; thrown instances carry no detail message.
 */
package com.norrira.exception;

/**
 * 证书无效
 */
public class SVS_CertIneffectiveException extends SVS_Exception {

    private static final long serialVersionUID = -4785399653187438716L;

}
