package com.norrira.thrift.sv;

import com.norrira.thrift.CodeResult;

/**
 * Thrift struct cal_d4_result {1: i64 reCode, 2: binary result}.
 */
public class cal_d4_result extends CodeResult {

	private static final long serialVersionUID = 1L;
}
