/*
 * Checked marker for certificate verification failure; it stores no validation result code.
 */
package com.norrira.exception;

/**
 * 验证证书签名发生异常，不存在或证书无效
 */
public class SVS_VerifyCertException extends SVS_Exception {

    private static final long serialVersionUID = -8393333273862107897L;

}
