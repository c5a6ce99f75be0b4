/*
 * Marks an unsupported certificate item type during parsing; catching SVS_Exception handles both
 * parse variants together.
 */
package com.norrira.exception;

/**
 * 解析证书时，不支持该证书项类型
 */
public class SVS_CertParseNoSupportTypeException extends SVS_Exception {

    private static final long serialVersionUID = 2649887400039265586L;

}
