package com.norrira.thrift;

/**
 * Result of a service method returning bool; success is written only after setSuccessIsSet(true).
 */
public abstract class BoolResult extends ThriftStruct {

	private static final long serialVersionUID = 1L;

	public boolean success;

	protected BoolResult() {
		super(0, "success");
	}

	public void setSuccessIsSet(boolean value) {
		setIsSet(0, value);
	}
}
