/*
 * Checked marker for failure building the signed-data structure; it carries no cause.
 */
package com.norrira.exception;

/**
 * 签封SM7DATA数据结构失败
 */
public class SVS_PKCS7SignDataException extends SVS_Exception {

    private static final long serialVersionUID = 1599537731205450513L;

}
