/*
 * Checked marker for a frozen certificate; it inherits directly from SVS_Exception and adds no
 * state.
 */
package com.norrira.exception;

/**
 * 证书冻结
 */
public class SVS_CertFreezeException extends SVS_Exception {

    private static final long serialVersionUID = 3863443355666132460L;

}
