/*
 * Checked marker for random-number generation failure; it has no detail message.
 */
package com.norrira.exception;

/**
 * 生成随机数失败
 */
public class SVS_GenerateRandomException extends SVS_Exception {

    private static final long serialVersionUID = -8148826612769398702L;

}
