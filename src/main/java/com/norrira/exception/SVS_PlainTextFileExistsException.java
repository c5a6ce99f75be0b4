/*
 * Checked marker for an already existing plaintext file; it mirrors the ciphertext variant.
 */
package com.norrira.exception;

/**
 * 原文文件已存在异常
 */
public class SVS_PlainTextFileExistsException extends SVS_Exception {

    private static final long serialVersionUID = 8098676244010308024L;

}
