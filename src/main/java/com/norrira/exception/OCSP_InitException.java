/*
 * OCSP_Exception subtype with no members beyond its serial version.
 */
package com.norrira.exception;

/** 
 * java.lang.Exception OCSP初始化验签工具类，
 * 获取请求对象失败
 */
public class OCSP_InitException extends OCSP_Exception{

	private static final long serialVersionUID = 2295099073345357612L;

}
