/*
 * Checked marker for SM4 decryption failure, paired with the SM4 encryption type.
 */
package com.norrira.exception;

/**
 * 使用对称密钥解密数据失败
 */
public class SVS_SM4DecryptException extends SVS_Exception {

    private static final long serialVersionUID = 8709095399986914946L;

}
