/*
 * Checked marker for an IRL check failure, kept separate from the fetch failure in
 * SVS_GetIRLException.
 */
package com.norrira.exception;

/**
 * 证书吊销列表检查错误
 */

public class SVS_CheckIRLException extends SVS_Exception {
    private static final long serialVersionUID = 6139911340221631148L;
}
