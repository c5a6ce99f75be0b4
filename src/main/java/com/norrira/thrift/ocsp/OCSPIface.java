/*
 * Client methods build the args struct, send it under the method name and return the success field
 * of the reply. The Processor maps the same three names to functions that read the args, call the
 * Iface and return a result struct for Thrift to send. Client and Processor must agree on each
 * method name and on the field ids, which each struct derives from the order of its names.
 */
package com.norrira.thrift.ocsp;

import com.norrira.thrift.BoolResult;
import com.norrira.thrift.ServiceClient;
import com.norrira.thrift.ThriftStruct;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.ProcessFunction;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseProcessor;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

/**
 * OCSP 服务的 Thrift 接口，依 Thrift Java 生成代码的布局手写：同步客户端 Client、服务端 Processor，
 * 以及每个方法的 xxx_args、xxx_result。结构体的读写由 {@link ThriftStruct} 按字段编号完成。
 */
public class OCSPIface {

	public interface Iface {

		public boolean connectTest() throws TException;

		public ByteBuffer certStorage(ByteBuffer req) throws TException;

		public ByteBuffer ocspServer(ByteBuffer req) throws TException;
	}

	public static class Client extends ServiceClient implements Iface {

		public Client(TProtocol prot) {
			super(prot);
		}

		@Override
		public boolean connectTest() throws TException {
			// connectTest_result is a BoolResult, so its success counts only once its isset bit is
			// set, and reading the reply sets that bit.
			return call("connectTest", new connectTest_args(), new connectTest_result()).success;
		}

		@Override
		public ByteBuffer certStorage(ByteBuffer req) throws TException {
			// A null success from the server is never written, so the client sees no field 0 and
			// call throws TApplicationException MISSING_RESULT instead of returning null.
			return call("certStorage", new certStorage_args().with(req), new certStorage_result()).success;
		}

		@Override
		public ByteBuffer ocspServer(ByteBuffer req) throws TException {
			return call("ocspServer", new ocspServer_args().with(req), new ocspServer_result()).success;
		}
	}

	public static class Processor<I extends Iface> extends TBaseProcessor<I> {

		public Processor(I iface) {
			super(iface, Processor.<I>getProcessMap());
		}

		private static <I extends Iface> Map<String, ProcessFunction<I, ? extends TBase>> getProcessMap() {
			Map<String, ProcessFunction<I, ? extends TBase>> processMap = new HashMap<String, ProcessFunction<I, ? extends TBase>>();
			processMap.put("connectTest", new Function<I, connectTest_args>("connectTest", connectTest_args.class) {
				@Override
				public TBase getResult(I iface, connectTest_args args) throws TException {
					connectTest_result result = new connectTest_result();
					result.success = iface.connectTest();
					// This line is required: a primitive success in a result is written only when
					// its bit is set. Without it the reply would carry no result, and the client
					// would throw MISSING_RESULT.
					result.setSuccessIsSet(true);
					return result;
				}
			});
			processMap.put("certStorage", new Function<I, certStorage_args>("certStorage", certStorage_args.class) {
				@Override
				public TBase getResult(I iface, certStorage_args args) throws TException {
					certStorage_result result = new certStorage_result();
					// No isset call is needed for an object field, because it is written whenever
					// it is not null.
					result.success = iface.certStorage(args.req);
					return result;
				}
			});
			processMap.put("ocspServer", new Function<I, ocspServer_args>("ocspServer", ocspServer_args.class) {
				@Override
				public TBase getResult(I iface, ocspServer_args args) throws TException {
					ocspServer_result result = new ocspServer_result();
					result.success = iface.ocspServer(args.req);
					return result;
				}
			});
			return processMap;
		}

		abstract static class Function<I, A extends ThriftStruct> extends ProcessFunction<I, A> {
			private final Class<A> argsClass;

			Function(String methodName, Class<A> argsClass) {
				super(methodName);
				this.argsClass = argsClass;
			}

			@Override
			protected boolean isOneway() {
				return false;
			}

			@Override
			public A getEmptyArgsInstance() {
				try {
					// Each args class here is public and has a public no-argument constructor,
					// which this reflective call needs.
					return argsClass.newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public static class connectTest_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public connectTest_args() {
			// With no field names the struct is empty, so read skips any field sent in it.
			super(1);
		}
	}

	public static class connectTest_result extends BoolResult {
		private static final long serialVersionUID = 1L;
	}

	public static class certStorage_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer req;
		public certStorage_args() {
			super(1, "req");
		}
	}

	public static class certStorage_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer success;
		public certStorage_result() {
			// Field id 0 is the id Thrift uses for a method's return value.
			super(0, "success");
		}
	}

	public static class ocspServer_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer req;
		public ocspServer_args() {
			super(1, "req");
		}
	}

	public static class ocspServer_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer success;
		public ocspServer_result() {
			super(0, "success");
		}
	}
}
