/*
 * Final-stage signing marker; having a distinct type per stage lets callers tell which step
 * failed.
 */
package com.norrira.exception;

/**
 * 签名结束
 */
public class SVS_SignDataFinalException extends SVS_Exception {

    private static final long serialVersionUID = 8167910653194253152L;

}
