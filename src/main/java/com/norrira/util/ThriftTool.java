/*
 * Loads an X.509 certificate from a DER file and copies ByteBuffer contents into plain byte
 * arrays.
 */
package com.norrira.util;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.bouncycastle.asn1.x509.Certificate;

/**
 * Thrift 调用辅助工具
 */
public class ThriftTool {

	/**
	 * 读取证书文件（DER 编码）
	 * @param path 证书文件路径
	 * @return 证书对象
	 */
	public static Certificate getCert(String path) throws IOException {
		byte[] certBytes = Files.readAllBytes(new File(path).toPath());
		try {
			return Certificate.getInstance(certBytes);
		} catch (IllegalArgumentException e) {
			// Parse failures are rethrown as IOException, so callers handle unreadable and
			// malformed files alike.
			throw new IOException("not a DER certificate: " + path, e);
		}
	}

	/**
	 * 获取字节数组
	 */
	public static byte[] byteBufferConvertByte(ByteBuffer data) {
		byte[] bytes = new byte[data.remaining()];
		// Reads from position to limit: position 2, limit 10 yields 8 bytes.
		data.get(bytes, 0, bytes.length);
		// clear leaves the buffer ready for reuse but discards its previous position and limit.
		data.clear();
		return bytes;
	}
}
