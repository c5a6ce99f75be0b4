package com.norrira.thrift;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TProtocol;

/**
 * Synchronous client base of SVIface and OCSPIface: sends one call and reads its result.
 */
public abstract class ServiceClient extends TServiceClient {

	protected ServiceClient(TProtocol prot) {
		super(prot, prot);
	}

	protected <T extends ThriftStruct> T call(String method, ThriftStruct args, T result) throws TException {
		sendBase(method, args);
		receiveBase(result, method);
		if (!result.isSetField(0)) {
			throw new TApplicationException(TApplicationException.MISSING_RESULT, method + " failed: unknown result");
		}
		return result;
	}
}
