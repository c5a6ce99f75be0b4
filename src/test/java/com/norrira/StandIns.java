/*
 * Starts servers for the tests in-process on loopback. The SVS and OCSP stub servers are each
 * created on first request and then reused, while every zooKeeper() call starts a new ZooKeeper
 * server. Ports come from freePort, which lets the system pick one and then releases it for the
 * caller to bind.
 */
package com.norrira;

import com.norrira.stubs.OcspServerStub;
import com.norrira.stubs.SvsServerStub;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.apache.zookeeper.server.ServerConfig;
import org.apache.zookeeper.server.ZooKeeperServerMain;

/**
 * Starts the stand-ins, and a real ZooKeeper server, once per test run, in-process on loopback.
 */
public final class StandIns {

	private static SvsServerStub svs;
	private static int svsPort;
	private static OcspServerStub ocsp;

	private StandIns() {
	}

	public static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** The SVS stand-in serving one port, for the single-server jobs. */
	public static synchronized SvsServerStub svs() throws Exception {
		// Synchronized so that concurrent callers start only one server; svsPort() reads 0 until
		// this has run.
		if (svs == null) {
			svs = new SvsServerStub();
			svsPort = freePort();
			svs.serve(null, svsPort);
		}
		return svs;
	}

	public static int svsPort() {
		return svsPort;
	}

	public static synchronized OcspServerStub ocsp() throws Exception {
		if (ocsp == null) {
			ocsp = new OcspServerStub();
			ocsp.serve();
		}
		return ocsp;
	}

	/** A new ZooKeeper server on a free port; returns its address host:port. */
	public static String zooKeeper() throws Exception {
		// Turns off ZooKeeper's embedded admin HTTP server, so each extra instance binds only its
		// client port.
		System.setProperty("zookeeper.admin.enableServer", "false");
		final String port = String.valueOf(freePort());
		final String dataDir = Files.createTempDirectory("zk").toString();
		Thread thread = new Thread(() -> {
			try {
				ServerConfig config = new ServerConfig();
				config.parse(new String[] { port, dataDir });
				new ZooKeeperServerMain().runFromConfig(config);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "zookeeper-" + port);
		// A daemon thread, because runFromConfig blocks for the whole life of the server and must
		// not keep the JVM from exiting.
		thread.setDaemon(true);
		thread.start();
		// Tries up to 200 times at 50 ms intervals, about ten seconds in all, until a TCP connect
		// succeeds; the probe socket is closed straight away.
		for (int i = 0; i < 200; i++) {
			try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port))) {
				return "127.0.0.1:" + port;
			} catch (IOException e) {
				Thread.sleep(50);
			}
		}
		throw new IOException("ZooKeeper did not start on port " + port);
	}
}
