/*
 * Empty checked-exception subtype of OCSP_Exception, distinguished only by its type.
 */
package com.norrira.exception;

/**
 * 
 * OCSP定制证书状态信息列表入库失败,require：重新入库
 *
 */
public class OCSP_CertStatusStorageException  extends OCSP_Exception{

	private static final long serialVersionUID = 1171622213993687378L;

}
