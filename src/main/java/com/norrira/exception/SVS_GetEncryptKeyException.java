/*
 * Checked marker for failure to obtain the encryption public key; it holds no state.
 */
package com.norrira.exception;

/**
 * 获取加密公钥失败
 */
public class SVS_GetEncryptKeyException extends SVS_Exception {

    private static final long serialVersionUID = 6478288435270008082L;

}
