/*
 * Checked marker for an unsupported extension item during parsing; sibling of the non-extension
 * variant.
 */
package com.norrira.exception;

/**
 * 解析证书时，不支持该证书扩展项类型
 */
public class SVS_CertParseNoSupportExtTypeException extends SVS_Exception {

    private static final long serialVersionUID = -1873498164854759613L;

}
