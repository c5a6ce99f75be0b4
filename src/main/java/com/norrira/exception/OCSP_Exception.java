/*
 * Base checked exception that the OCSP exception subtypes extend; it adds no fields.
 */
package com.norrira.exception;

public class OCSP_Exception extends Exception {

	private static final long serialVersionUID = -2448896987447588135L;

}
