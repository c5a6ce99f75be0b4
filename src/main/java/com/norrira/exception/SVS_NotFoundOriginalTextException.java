/*
 * Checked marker for missing original text; no constructor accepts a message.
 */
package com.norrira.exception;

/**
 * 没有找到原文
 */
public class SVS_NotFoundOriginalTextException extends SVS_Exception {

    private static final long serialVersionUID = 1969541563396387793L;

}
