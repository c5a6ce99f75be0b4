/*
 * Defines a closeable lookup for one named service that lists its server socket addresses or
 * selects one.
 */
package com.norrira.zookeeper;

import java.io.Closeable;
import java.net.InetSocketAddress;
import java.util.List;

/**
 * Extending Closeable lets callers release an implementation's resources through
 * try-with-resources.
 */
public interface ThriftServerAddressProvider extends Closeable {

    /**
     * 获取当前服务名称
     */
    public String getService();

	/**
	 * 服务查询
	 * @return server集合
	 */
	public List<InetSocketAddress> findServerAddressList();

	/**
	 * 服务选择
	 * @return server
	 */
	public InetSocketAddress selector();
}
