/*
 * Checked marker under SVS_Exception with no fields beyond its serialVersionUID.
 */
package com.norrira.exception;

/**
 * 生成对称密钥密文失败
 */
public class SVS_GeneratePKyException extends SVS_Exception {

    private static final long serialVersionUID = 8317301160683914746L;

}
