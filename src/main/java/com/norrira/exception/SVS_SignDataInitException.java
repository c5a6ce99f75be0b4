/*
 * Init-stage signing marker, whose name parallels the SIGNDATAINIT request code.
 */
package com.norrira.exception;

/**
 * 初始化签名
 */
public class SVS_SignDataInitException extends SVS_Exception {

    private static final long serialVersionUID = -5613730416274174229L;

}
