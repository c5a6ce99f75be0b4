/*
 * Final-stage verification marker, named in parallel with VERIFYSIGNEDDATAFINAL.
 */
package com.norrira.exception;

/**
 * 验证签名结束
 */
public class SVS_VerifyDataFinalException extends SVS_Exception {

    private static final long serialVersionUID = 3587828630698807941L;

}
