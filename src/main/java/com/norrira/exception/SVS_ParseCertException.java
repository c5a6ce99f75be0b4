/*
 * Checked marker for certificate parsing failure, sibling of the unsupported-type parse markers.
 */
package com.norrira.exception;

/**
 * 解析证书时发生错误
 */
public class SVS_ParseCertException extends SVS_Exception {

    private static final long serialVersionUID = 7669161266978148437L;

}
