/*
 * Checked marker for an already existing ciphertext file; it carries no file name or path.
 */
package com.norrira.exception;

/**
 * 密文文件已存在异常
 */
public class SVS_CipherTextFileExistsException extends SVS_Exception {

    private static final long serialVersionUID = -4294120177889593903L;

}
