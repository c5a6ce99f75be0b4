/*
 * Checked marker for failing to fetch the IRL, distinct from the IRL check failure type.
 */
package com.norrira.exception;

/**
 * 从服务端获取证书撤销列表错误
 */

public class SVS_GetIRLException extends SVS_Exception {
    private static final long serialVersionUID = 3291577393889312992L;
}
