package com.norrira.example;

import com.norrira.sv.SVTool;

import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.util.encoders.Hex;

/**
 * The SDK's short example: connect to a signing server, fetch a certificate, sign a text and verify
 * the signature. Arguments: host port (defaults 127.0.0.1 9090).
 */
public class SignExample {

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 9090;
		SVTool tool = SVTool.getInstance();
		System.out.println("connected: " + tool.SVS_InitServerConnect(host, port));
		Certificate cert = tool.SVS_GetCertInfo("1001");
		System.out.println("certificate: " + cert.getSubject());
		byte[] text = "hello, SVS".getBytes("UTF-8");
		byte[] signature = tool.SVS_SignData(1, "pass1", text);
		System.out.println("signature: " + Hex.toHexString(signature));
		System.out.println("verified: " + tool.SVS_VerifyData(cert, text, signature, 0));
	}
}
