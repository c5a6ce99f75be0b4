/*
 * Root checked exception. It declares no constructor, so it offers only a no-argument one, as does
 * any subclass without its own.
 */
package com.norrira.exception;

public class SVS_Exception extends Exception{

	
	private static final long serialVersionUID = -2448896987447588135L;


    
}
