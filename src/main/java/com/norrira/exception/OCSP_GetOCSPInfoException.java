/*
 * Empty OCSP_Exception subtype, carrying no message or state of its own.
 */
package com.norrira.exception;

/**
 * 获取用户用户证书状态错误,require：获取返回异常提示信息
 */
public class OCSP_GetOCSPInfoException extends OCSP_Exception{

	private static final long serialVersionUID = 1171622213993687378L;

}
