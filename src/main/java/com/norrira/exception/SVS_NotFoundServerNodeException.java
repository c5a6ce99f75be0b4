/*
 * Checked marker for having no available server node; it does not list the nodes tried.
 */
package com.norrira.exception;

/**
 * 没有可用服务器节点
 */
public class SVS_NotFoundServerNodeException extends SVS_Exception {

    private static final long serialVersionUID = -901044896070296716L;

}
