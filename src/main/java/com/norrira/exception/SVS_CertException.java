/*
 * General certificate failure type; it is a sibling, not a parent, of the other certificate
 * exceptions, so catching it misses them.
 */
package com.norrira.exception;

public class SVS_CertException extends SVS_Exception {

    private static final long serialVersionUID = 464489758666116911L;

}
