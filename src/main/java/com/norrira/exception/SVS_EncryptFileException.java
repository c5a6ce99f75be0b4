/*
 * Checked marker for file encryption failure; it declares no constructor or fields.
 */
package com.norrira.exception;

/**
 * 加密文件错误
 */
public class SVS_EncryptFileException extends SVS_Exception {

    private static final long serialVersionUID = -2239599918340719468L;

}
