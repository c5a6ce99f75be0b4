/*
 * Init-stage verification marker, named in parallel with VERIFYSIGNEDDATAINIT.
 */
package com.norrira.exception;

/**
 * 验证初始化签名
 */
public class SVS_VerifyDataInitException extends SVS_Exception {

    private static final long serialVersionUID = -7944926551821180370L;

}
