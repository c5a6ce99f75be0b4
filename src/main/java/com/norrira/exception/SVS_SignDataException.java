/*
 * Checked marker for one-shot signing failure, separate from the Init, Update and Final stages.
 */
package com.norrira.exception;

/**
 * 签名出错
 */
public class SVS_SignDataException extends SVS_Exception {

    private static final long serialVersionUID = 5836632836450081786L;

}
