package com.norrira.thrift.sv;

import com.norrira.thrift.CodeResult;

/**
 * Thrift struct gen_pky_result {1: i64 reCode, 2: binary result}.
 */
public class gen_pky_result extends CodeResult {

	private static final long serialVersionUID = 1L;
}
