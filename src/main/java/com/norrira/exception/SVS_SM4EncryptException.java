/*
 * Checked marker for SM4 encryption failure; it adds no fields or constructors.
 */
package com.norrira.exception;

/**
 * 使用对称密钥加密数据失败
 */
public class SVS_SM4EncryptException extends SVS_Exception {

    private static final long serialVersionUID = -1132305778621088609L;

}
