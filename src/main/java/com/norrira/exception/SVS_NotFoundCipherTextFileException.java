/*
 * Checked marker for a ciphertext file the server cannot find; it records no path.
 */
package com.norrira.exception;

/**
 * 服务端未找到密文文件异常
 */
public class SVS_NotFoundCipherTextFileException extends SVS_Exception {

    private static final long serialVersionUID = 419407226120171277L;

}
