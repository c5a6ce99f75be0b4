/*
 * Checked marker for public-key export failure; it carries no key or message.
 */
package com.norrira.exception;

/**
 * 导出公钥错误
 */
public class SVS_ExportPublicKeyException extends SVS_Exception {

    private static final long serialVersionUID = 5283935892093268755L;

}
