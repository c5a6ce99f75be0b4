/*
 * Checked marker for a private-key access-right failure; it holds no state.
 */
package com.norrira.exception;

/**
 * 启动私钥使用权限
 */
public class SVS_PrivatekeyAccessRightException extends SVS_Exception {

    private static final long serialVersionUID = 3389124430761532125L;

}
