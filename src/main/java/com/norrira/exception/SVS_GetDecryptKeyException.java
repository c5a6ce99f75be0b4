/*
 * Checked marker for failure to obtain the decryption private key; it holds no state.
 */
package com.norrira.exception;

/**
 * 获取解密私钥失败
 */
public class SVS_GetDecryptKeyException extends SVS_Exception {

    private static final long serialVersionUID = -7948511469619308371L;

}
