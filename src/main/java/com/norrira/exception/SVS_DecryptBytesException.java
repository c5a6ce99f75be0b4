/*
 * Checked marker for byte-array decryption failure, distinct from the file-based decrypt type.
 */
package com.norrira.exception;

/**
 * 解密byte格式数据错误
 */
public class SVS_DecryptBytesException extends SVS_Exception {

    private static final long serialVersionUID = 1654900550893110575L;

}
