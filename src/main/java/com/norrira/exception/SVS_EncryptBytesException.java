/*
 * Checked marker for byte-array encryption failure, paired with the byte decryption type.
 */
package com.norrira.exception;

/**
 * 加密byte格式数据错误
 */
public class SVS_EncryptBytesException extends SVS_Exception {

    private static final long serialVersionUID = 1818670654744828563L;

}
