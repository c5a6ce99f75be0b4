/*
 * Checked marker for service connection failure; no host or cause is stored.
 */
package com.norrira.exception;

/**
 * 服务连接错误
 */
public class SVS_ServerConnectException extends SVS_Exception {

    private static final long serialVersionUID = -2436978478919539292L;

}
