/*
 * Checked marker for a digital-signature failure; no message can be passed in.
 */
package com.norrira.exception;

/**
 * 数字签名出错
 */
public class SVS_SignatureException extends SVS_Exception {

    private static final long serialVersionUID = -5605057353259082727L;

}
