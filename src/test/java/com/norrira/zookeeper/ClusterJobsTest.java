/*
 * Runs the cluster jobs of SVTool through a real ZooKeeper server in which one SVS stub serving
 * two ports registers both nodes. startCluster builds this once and connects the tool. serviceMap
 * is static and shared by all tests, so tests that point the tool at an empty ZooKeeper reconnect
 * it to the populated one in finally. Encryption keys are taken from the 1001 certificate, and
 * data is decrypted with key 1 and pass1.
 */
package com.norrira.zookeeper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norrira.StandIns;
import com.norrira.exception.SVS_DataTooLongException;
import com.norrira.exception.SVS_InvalidParameterException;
import com.norrira.exception.SVS_NotFoundServerNodeException;
import com.norrira.exception.SVS_PrivatekeyAccessRightException;
import com.norrira.stubs.SvsServerStub;
import com.norrira.sv.SVTool;

import java.util.Arrays;
import java.util.HashSet;

import org.bouncycastle.asn1.x509.Certificate;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The cluster jobs of SVTool: a real ZooKeeper server and a two-port SVS stand-in registered in it.
 */
public class ClusterJobsTest {

	private static final byte[] DATA = "集群加密的数据 cluster data".getBytes();

	private static SVTool tool;
	private static String zooKeeper;
	private static int port1;
	private static int port2;

	@BeforeClass
	public static void startCluster() throws Exception {
		zooKeeper = StandIns.zooKeeper();
		port1 = StandIns.freePort();
		port2 = StandIns.freePort();
		new SvsServerStub().serve(zooKeeper, port1, port2);
		tool = SVTool.getInstance();
		assertTrue(tool.SVS_InitZKServerConnect(zooKeeper));
	}

	@Test
	public void connectsToTheRegisteredNodes() throws Exception {
		assertTrue(tool.SVS_InitZKServerConnect(zooKeeper));
		// The keys are the ip:port text of each registered child, the same text startZooKeeper
		// splits into host and port.
		assertEquals(new HashSet<String>(Arrays.asList("127.0.0.1:" + port1, "127.0.0.1:" + port2)), ZooKeeperConfig.serviceMap.keySet());
	}

	@Test
	public void refusesAZooKeeperWithoutNodes() throws Exception {
		try {
			// A new empty ZooKeeper has no /svs node, so startZooKeeper reads no children, empties
			// serviceMap and returns true; the tool has to answer with this exception.
			tool.SVS_InitZKServerConnect(StandIns.zooKeeper());
			fail();
		} catch (SVS_NotFoundServerNodeException expected) {
		} finally {
			assertTrue(tool.SVS_InitZKServerConnect(zooKeeper));
		}
	}

	@Test
	public void fetchesCertificateBytes() throws Exception {
		assertEquals("1001", Certificate.getInstance(tool.SVS_GetCertBytes("1001")).getSerialNumber().getValue().toString());
	}

	@Test
	public void encryptsAndDestroysTheKey() throws Exception {
		byte[] encryptKey = tool.SVS_GetEncryptKey(tool.SVS_GetCertBytes("1001"));
		byte[] cipherText = tool.SVS_EncryptBytes(encryptKey, DATA);
		assertFalse(new String(cipherText).contains(new String(DATA)));
		try {
			// 5 MiB + 1 = 5,242,881 bytes has to be refused as too long.
			tool.SVS_EncryptBytes(encryptKey, new byte[5 * 1024 * 1024 + 1]);
			fail();
		} catch (SVS_DataTooLongException expected) {
		}
		tool.SVS_DestroyEncryptKey(encryptKey);
		// a key whose node has left the cluster is destroyed too
		byte[] orphanKey = tool.SVS_GetEncryptKey(tool.SVS_GetCertBytes("1001"));
		try {
			// Empties serviceMap while orphanKey is still live.
			tool.SVS_InitZKServerConnect(StandIns.zooKeeper());
			fail();
		} catch (SVS_NotFoundServerNodeException expected) {
			tool.SVS_DestroyEncryptKey(orphanKey);
		} finally {
			assertTrue(tool.SVS_InitZKServerConnect(zooKeeper));
		}
		// Once the cluster is back, both destroyed keys are refused as invalid.
		for (byte[] destroyed : new byte[][] { encryptKey, orphanKey }) {
			try {
				tool.SVS_EncryptBytes(destroyed, DATA);
				fail();
			} catch (SVS_InvalidParameterException expected) {
			}
		}
	}

	@Test
	public void decryptsOnTheSameAndOnTheOtherNode() throws Exception {
		// A separate instance still advances the static round-robin counter that all instances
		// share.
		ZooKeeperConfig zkConfig = new ZooKeeperConfig();
		for (int shift = 0; shift < 2; shift++) {
			byte[] encryptKey = tool.SVS_GetEncryptKey(tool.SVS_GetCertBytes("1001"));
			// the decrypt key is derived on the next node in turn: with a shift, on the node that encrypted
			for (int i = 0; i < shift; i++) {
				zkConfig.getRoundRobinServerNode();
			}
			byte[] cipherText = tool.SVS_EncryptBytes(encryptKey, DATA);
			assertArrayEquals(DATA, tool.SVS_DecryptBytes(cipherText, 1, "pass1"));
			// Decrypting the same cipher text a second time must give the same data again.
			assertArrayEquals(DATA, tool.SVS_DecryptBytes(cipherText, 1, "pass1"));
		}
	}

	@Test
	public void refusesWrongKeysAndMalformedCipherText() throws Exception {
		byte[] cipherText = tool.SVS_EncryptBytes(tool.SVS_GetEncryptKey(tool.SVS_GetCertBytes("1001")), DATA);
		try {
			tool.SVS_DecryptBytes(cipherText, 1, "wrong");
			fail();
		} catch (SVS_PrivatekeyAccessRightException expected) {
		}
		assertArrayEquals(DATA, tool.SVS_DecryptBytes(cipherText, 1, "pass1"));
		try {
			// Unlike the envelope case, key 2 is refused here at the access check.
			tool.SVS_DecryptBytes(cipherText, 2, "pass2");
			fail();
		} catch (SVS_PrivatekeyAccessRightException expected) {
		}
		byte[] badLength = cipherText.clone();
		badLength[0] = 0x7f;
		// A 7-byte array and a copy with its first byte overwritten have to be refused as invalid
		// parameters.
		for (byte[] malformed : new byte[][] { new byte[7], badLength }) {
			try {
				tool.SVS_DecryptBytes(malformed, 1, "pass1");
				fail();
			} catch (SVS_InvalidParameterException expected) {
			}
		}
	}
}
