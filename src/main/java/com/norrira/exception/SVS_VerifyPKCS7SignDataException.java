/*
 * Checked marker for PKCS7 signature verification failure; counterpart of
 * SVS_PKCS7SignDataException.
 */
package com.norrira.exception;

/**
 * 验证PKCS7签名
 */
public class SVS_VerifyPKCS7SignDataException extends SVS_Exception {

    private static final long serialVersionUID = 1284897456796197007L;

}
