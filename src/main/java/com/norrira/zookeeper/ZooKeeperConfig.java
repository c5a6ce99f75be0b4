/*
 * Keeps the static serviceMap in step with the ip:port children registered under /svs in
 * ZooKeeper, with one ConnectionManager per node, and hands those nodes out in turn.
 * startZooKeeper opens a session, waits until it connects, prunes and fills the map from the
 * current children, then closes the session, so changes in membership are seen only on the next
 * call. The node map and the turn counter are static, so every instance shares both.
 */
package com.norrira.zookeeper;

import com.norrira.socketpool.ConnectionManager;
import com.norrira.socketpool.ConnectionProperties;
import com.norrira.socketpool.ConnectionProviderImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 集群配置：从 zookeeper 读取已注册的签名验签服务节点
 */
public class ZooKeeperConfig {

	private static Logger logger = LoggerFactory.getLogger(ZooKeeperConfig.class);

	/** 服务节点注册路径，每个节点为其子节点 ip:port */
	public static final String SERVICE_PATH = "/svs";

	/** 连接 zookeeper 的等待时间（毫秒） */
	private static final int CONNECT_TIMEOUT = 10 * 1000;

	/** 服务节点 ip:port 与其连接管理 */
	public static Map<String, ConnectionManager> serviceMap = new ConcurrentHashMap<String, ConnectionManager>();

	/**
	 * Shared by all instances and only ever incremented; past Integer.MAX_VALUE it wraps to
	 * negative values.
	 */
	private static AtomicInteger roundRobinCount = new AtomicInteger();

	/**
	 * 连接 zookeeper 并读取服务节点
	 * @param zkServerList zookeeper服务器列表 host:port[,host:port...]
	 * @return 连接成功返回 true
	 */
	public boolean startZooKeeper(String zkServerList) {
		ZooKeeper zk = null;
		try {
			final CountDownLatch connected = new CountDownLatch(1);
			zk = new ZooKeeper(zkServerList, CONNECT_TIMEOUT, new Watcher() {
				@Override
				public void process(WatchedEvent event) {
					if (event.getState() == Watcher.Event.KeeperState.SyncConnected) {
						connected.countDown();
					}
				}
			});
			// The constructor returns before the session is up, so getChildren has to wait for
			// this latch; on timeout the method returns false and leaves serviceMap as it was.
			if (!connected.await(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)) {
				return false;
			}
			List<String> nodes;
			try {
				nodes = zk.getChildren(SERVICE_PATH, false);
			} catch (KeeperException.NoNodeException e) {
				// A missing /svs counts as no nodes, so the next step empties serviceMap and the
				// method still returns true.
				nodes = Collections.emptyList();
			}
			// Removing through the key-set view drops the map entries of nodes that have left;
			// managers of nodes still registered are kept, not rebuilt.
			serviceMap.keySet().retainAll(nodes);
			for (String node : nodes) {
				if (!serviceMap.containsKey(node)) {
					int colon = node.lastIndexOf(':');
					ConnectionProperties connectionProperties = new ConnectionProperties();
					connectionProperties.setServiceIP(node.substring(0, colon));
					connectionProperties.setServicePort(Integer.parseInt(node.substring(colon + 1)));
					serviceMap.put(node, new ConnectionManager(new ConnectionProviderImpl(connectionProperties)));
				}
			}
			return true;
		} catch (Exception e) {
			logger.error("连接zookeeper失败：" + e.getLocalizedMessage(), e);
			return false;
		} finally {
			if (zk != null) {
				try {
					zk.close();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * 轮询获取服务节点
	 * @return 服务节点 ip:port，无节点时返回 null
	 */
	public String getRoundRobinServerNode() {
		List<String> nodes = new ArrayList<String>(serviceMap.keySet());
		if (nodes.isEmpty()) {
			return null;
		}
		Collections.sort(nodes);
		// Sorting gives a fixed order, so with nodes [a:1, b:2] the counts 0, 1, 2 pick a, b, a;
		// floorMod keeps the index in range once the counter is negative, e.g. floorMod(-1, 2) =
		// 1.
		return nodes.get(Math.floorMod(roundRobinCount.getAndIncrement(), nodes.size()));
	}
}
