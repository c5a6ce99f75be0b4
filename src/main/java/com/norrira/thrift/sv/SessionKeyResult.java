/*
 * Holds a session-key reply: a numeric result code plus the session key's hash and ciphertext,
 * which the getters hand out as byte arrays converted from the stored buffers.
 */
package com.norrira.thrift.sv;

import com.norrira.thrift.ThriftStruct;

import java.nio.ByteBuffer;

/**
 * Thrift struct SessionKeyResult {1: i64 reCode, 2: binary sessionKeyHash, 3: binary cipherKey}.
 */
public class SessionKeyResult extends ThriftStruct {

	private static final long serialVersionUID = 1L;

	public long reCode;
	public ByteBuffer sessionKeyHash;
	public ByteBuffer cipherKey;

	public SessionKeyResult() {
		// The three names follow the field order of the struct.
		super(1, "reCode", "sessionKeyHash", "cipherKey");
	}

	public long getReCode() {
		return reCode;
	}

	public byte[] getSessionKeyHash() {
		return bytes(sessionKeyHash);
	}

	public byte[] getCipherKey() {
		return bytes(cipherKey);
	}
}
