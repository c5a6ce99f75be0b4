/*
 * Checked marker for one-shot verification failure, apart from the Init, Update and Final stages.
 */
package com.norrira.exception;

/**
 * 验证签名错误
 */
public class SVS_VerifyDataException extends SVS_Exception {

    private static final long serialVersionUID = 387338090029412600L;

}
