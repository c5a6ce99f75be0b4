package com.norrira.thrift.sv;

import com.norrira.thrift.CodeResult;

/**
 * Thrift struct ReturnResult {1: i64 reCode, 2: binary result}.
 */
public class ReturnResult extends CodeResult {

	private static final long serialVersionUID = 1L;
}
