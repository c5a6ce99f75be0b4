/*
 * Checked marker for signature encoding failure; it declares only its serialVersionUID.
 */
package com.norrira.exception;

public class SVS_SignatureEncodeException extends SVS_Exception {

    private static final long serialVersionUID = 1796569899225341711L;

}
