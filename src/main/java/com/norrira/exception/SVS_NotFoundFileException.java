/*
 * Generic not-found file marker, separate from the ciphertext and plaintext variants.
 */
package com.norrira.exception;

/**
 * 未找到文件异常
 */
public class SVS_NotFoundFileException extends SVS_Exception {

    private static final long serialVersionUID = 3893168812484610949L;

}
