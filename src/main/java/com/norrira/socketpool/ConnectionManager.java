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
	 * A loan from the pool. A socket this thread still holds comes from a call that did not finish,
	 * so its answer may yet arrive: it is closed instead of used again.
	 */
	public TSocket getSocket() {
		TSocket socket = threadSocket.get();
		if (socket != null) {
			socket.close();
		}
		socket = connectionProvider.getConnection();
		threadSocket.set(socket);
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

	/**
	 * Closes the socket this thread still holds after a call that failed on it; the pool does not
	 * get it back.
	 */
	public void discard() {
		TSocket socket = threadSocket.get();
		if (socket != null) {
			threadSocket.remove();
			socket.close();
		}
	}
}
