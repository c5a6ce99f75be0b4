/*
 * Checked marker for a bad input item; it names no parameter, so callers learn only the type.
 */
package com.norrira.exception;

/**
 * 输入项状态错误
 */
public class SVS_InvalidParameterException extends SVS_Exception {

    private static final long serialVersionUID = 2258220636352491630L;

}
