/*
 * Empty OCSP_Exception subtype that adds nothing to its parent.
 */
package com.norrira.exception;

public class OCSP_ServerConnectException  extends OCSP_Exception{

	private static final long serialVersionUID = -2436978478919539292L;

}
