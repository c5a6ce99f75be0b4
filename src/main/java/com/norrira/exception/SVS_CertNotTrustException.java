/*
 * Checked marker for an untrusted certificate; callers must catch or declare it.
 */
package com.norrira.exception;

/**
 * 证书不被信任
 */
public class SVS_CertNotTrustException extends SVS_Exception {

    private static final long serialVersionUID = 6374092512535729705L;

}
