/*
 * Checked marker for certificate export failure; it can be caught as SVS_Exception along with the
 * rest.
 */
package com.norrira.exception;

/**
 * 导出证书时发生错误
 */
public class SVS_ExportCertException extends SVS_Exception {

    private static final long serialVersionUID = 285159946472631919L;

}
