/*
 * Update-stage signing marker; it carries no record of how much data was processed.
 */
package com.norrira.exception;

/**
 * 分步签名
 */
public class SVS_SignDataUpdateException extends SVS_Exception {

    private static final long serialVersionUID = -5875533550706479107L;

}
