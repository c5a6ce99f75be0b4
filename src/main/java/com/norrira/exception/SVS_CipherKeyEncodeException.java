/*
 * Checked marker for cipher-key encoding failure; no message or cause can be attached.
 */
package com.norrira.exception;

/**
 * 编码密文密钥失败
 */
public class SVS_CipherKeyEncodeException extends SVS_Exception {

    private static final long serialVersionUID = 7950469141587139765L;

}
