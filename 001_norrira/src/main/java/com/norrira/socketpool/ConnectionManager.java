package com.norrira.socketpool;

import org.apache.thrift.transport.TSocket;

/**
 * 连接管理：每个线程从连接池借用一个连接，调用结束后归还
 */
public class ConnectionManager {

	private final ConnectionProvider connectionProvider;

	private final ThreadLocal<TSocket> threadSocket = new ThreadLocal<TSocket>();

	public ConnectionManager(ConnectionProvider connectionProvider) {
		this.connectionProvider = connectionProvider;
	}

	/**
	 * The socket this thread already holds, or a new loan from the pool when it holds none or its
	 * socket is not open (its connection failed).
	 */
	public TSocket getSocket() {
		TSocket socket = threadSocket.get();
		if (socket == null || !socket.isOpen()) {
			socket = connectionProvider.getConnection();
			threadSocket.set(socket);
		}
		return socket;
	}

	/**
	 * Gives this thread's socket back to the pool.
	 */
	public void returnBack() {
		TSocket socket = threadSocket.get();
		if (socket != null) {
			threadSocket.remove();
			connectionProvider.returnConnection(socket);
		}
	}
}
