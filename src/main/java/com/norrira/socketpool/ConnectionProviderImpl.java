/*
 * Pools Thrift sockets to the single service address held in the properties. A borrower first gets
 * an idle socket from the queue, and a new socket is created and opened only when the queue is
 * empty. Sockets come back through returnConnection and go back into the queue only if they are
 * still open.
 */
package com.norrira.socketpool;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransportException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 连接池：保存到同一服务地址的已打开连接
 */
public class ConnectionProviderImpl implements ConnectionProvider {

	private static Logger logger = LoggerFactory.getLogger(ConnectionProviderImpl.class);

	/** 连接、读写超时（毫秒） */
	private static final int TIMEOUT = 10 * 1000;

	private final ConnectionProperties properties;

	private final ConcurrentLinkedQueue<TSocket> idleSockets = new ConcurrentLinkedQueue<TSocket>();

	public ConnectionProviderImpl(ConnectionProperties properties) {
		this.properties = properties;
	}

	@Override
	public TSocket getConnection() {
		TSocket socket = idleSockets.poll();
		if (socket != null) {
			return socket;
		}
		// The properties are read again for each new socket, so a host or port changed later
		// affects only sockets created after the change.
		socket = new TSocket(properties.getServiceIP(), properties.getServicePort(), TIMEOUT);
		try {
			socket.open();
		} catch (TTransportException e) {
			// left unopened: the call made on it fails
			logger.error("连接服务失败：" + properties.getServiceIP() + ":" + properties.getServicePort() + " "
					+ e.getLocalizedMessage(), e);
		}
		return socket;
	}

	@Override
	public void returnConnection(TSocket socket) {
		// A closed socket is dropped here instead of being queued; this includes one that never
		// opened.
		if (socket.isOpen()) {
			idleSockets.offer(socket);
		}
	}
}
