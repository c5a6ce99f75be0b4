package com.norrira.thrift;

import java.nio.ByteBuffer;

/**
 * Struct {1: i64 reCode, 2: binary result} shared by the SVS replies that carry a code and a value.
 */
public abstract class CodeResult extends ThriftStruct {

	private static final long serialVersionUID = 1L;

	public long reCode;
	public ByteBuffer result;

	protected CodeResult() {
		super(1, "reCode", "result");
	}

	public long getReCode() {
		return reCode;
	}

	public byte[] getResult() {
		return bytes(result);
	}
}
