package com.norrira.example;

import com.norrira.sv.SVTool;

/**
 * Cluster round trip: find the signing servers through ZooKeeper, get a session key for the
 * certificate with serial 1001, encrypt a text and decrypt it with key 1. Argument: the ZooKeeper
 * address (default 127.0.0.1:2181).
 */
public class ClusterExample {

	public static void main(String[] args) throws Exception {
		SVTool tool = SVTool.getInstance();
		System.out.println("connected: " + tool.SVS_InitZKServerConnect(args.length > 0 ? args[0] : "127.0.0.1:2181"));
		byte[] encryptKey = tool.SVS_GetEncryptKey(tool.SVS_GetCertBytes("1001"));
		byte[] cipherText = tool.SVS_EncryptBytes(encryptKey, "hello, cluster".getBytes("UTF-8"));
		System.out.println("cipher text: " + cipherText.length + " bytes");
		System.out.println("decrypted: " + new String(tool.SVS_DecryptBytes(cipherText, 1, "pass1"), "UTF-8"));
		tool.SVS_DestroyEncryptKey(encryptKey);
		System.exit(0);
	}
}
