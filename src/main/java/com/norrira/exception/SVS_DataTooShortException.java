/*
 * Counterpart of the too-long type; it likewise records no lengths, only the type itself.
 */
package com.norrira.exception;

/**
 * 数据长度太短异常
 */
public class SVS_DataTooShortException extends SVS_Exception {

    private static final long serialVersionUID = -3141559899228154134L;

}
