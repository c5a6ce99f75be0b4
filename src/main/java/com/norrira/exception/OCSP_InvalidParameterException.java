/*
 * Empty OCSP_Exception subtype; callers tell it apart only by type.
 */
package com.norrira.exception;

/** 
 * java.lang.Exception OCSP无效参数错误
 */
public class OCSP_InvalidParameterException extends OCSP_Exception{

	private static final long serialVersionUID = 2258220636352491630L;
	//无效参数错误
}
