/*
 * Checked marker for a missing PKM; it adds nothing beyond its type.
 */
package com.norrira.exception;

/**
 * 未找到密钥管理公钥
 */
public class SVS_NotFoundPKMException extends SVS_Exception {

    private static final long serialVersionUID = -3548975114428504038L;

}
