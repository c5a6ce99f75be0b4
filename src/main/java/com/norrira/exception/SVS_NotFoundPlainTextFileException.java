/*
 * Checked marker for a plaintext file the server cannot find; it records no path.
 */
package com.norrira.exception;

/**
 * 服务端未找到原文文件异常
 */
public class SVS_NotFoundPlainTextFileException extends SVS_Exception {

    private static final long serialVersionUID = 2934085958183029469L;

}
