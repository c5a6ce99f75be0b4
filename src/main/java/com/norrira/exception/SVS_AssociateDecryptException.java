/*
 * Checked SVS_Exception subtype for associate-decrypt failures; only the implicit no-argument
 * constructor exists.
 */
package com.norrira.exception;

/**
 * 关联解密数据
 */
public class SVS_AssociateDecryptException extends SVS_Exception {

    private static final long serialVersionUID = -7110605278577790631L;

}
