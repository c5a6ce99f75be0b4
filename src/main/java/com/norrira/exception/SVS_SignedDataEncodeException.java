/*
 * Checked marker for signed-data encoding failure, separate from the signature encoding type.
 */
package com.norrira.exception;

/**
 * 签名数据编码错误
 */
public class SVS_SignedDataEncodeException extends SVS_Exception {

    private static final long serialVersionUID = -6789982486123409922L;

}
