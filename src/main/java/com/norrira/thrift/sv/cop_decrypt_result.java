package com.norrira.thrift.sv;

import com.norrira.thrift.CodeResult;

/**
 * Thrift struct cop_decrypt_result {1: i64 reCode, 2: binary result}.
 */
public class cop_decrypt_result extends CodeResult {

	private static final long serialVersionUID = 1L;
}
