/*
 * Checked marker for over-long data; no field records the actual or allowed length.
 */
package com.norrira.exception;

/**
 * 数据太长异常
 */
public class SVS_DataTooLongException extends SVS_Exception {

    private static final long serialVersionUID = 3118107910900278029L;

}
