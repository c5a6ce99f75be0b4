/*
 * A separate checked type lets callers catch associate-sign failures apart from other
 * SVS_Exception cases.
 */
package com.norrira.exception;

/**
 * 关联签名
 */
public class SVS_AssociateSignException extends SVS_Exception {

    private static final long serialVersionUID = 2564672972378400311L;

}
