/*
 * Update-stage verification marker, named in parallel with VERIFYSIGNEDDATAUPDATE.
 */
package com.norrira.exception;

/**
 * 验证分步签名
 */
public class SVS_VerifyDataUpdateException extends SVS_Exception {

    private static final long serialVersionUID = -2876377682496304813L;

}
