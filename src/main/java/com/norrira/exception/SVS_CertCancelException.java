/*
 * Checked marker for a cancelled certificate, kept distinct from the expired and frozen cases.
 */
package com.norrira.exception;

/**
 * 证书被注销
 */
public class SVS_CertCancelException extends SVS_Exception {

    private static final long serialVersionUID = -7385057107542573885L;

}
