/*
 * Checked marker type that carries no message or cause, since it declares no constructor.
 */
package com.norrira.exception;

/**
 * 计算SM4密钥失败
 */
public class SVS_CalculateD4Exception extends SVS_Exception {

    private static final long serialVersionUID = -607377159355726092L;

}
