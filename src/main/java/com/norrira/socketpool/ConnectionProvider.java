package com.norrira.socketpool;

import org.apache.thrift.transport.TSocket;

/**
 * 连接提供者
 */
public interface ConnectionProvider {

	/**
	 * Lends a socket to the service; one that could not be opened is handed out unopened, so the
	 * call made on it fails with its TTransportException.
	 */
	public TSocket getConnection();

	/**
	 * Takes a lent socket back; an open one is kept for the next borrower.
	 */
	public void returnConnection(TSocket socket);
}
