/*
 * Checked marker for file decryption failure; its type alone identifies the case.
 */
package com.norrira.exception;

/**
 * 解密文件错误
 */
public class SVS_DecryptFileException extends SVS_Exception {

    private static final long serialVersionUID = 8222065993617398010L;

}
