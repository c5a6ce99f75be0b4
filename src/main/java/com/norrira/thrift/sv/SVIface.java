/*
 * Client sends each call under its method name and returns the success field of the reply, which
 * gives a blocking caller the nineteen operations listed in Iface. On the server side,
 * AsyncProcessor maps each name to an AsyncFunction. Thrift's async processor reads into the empty
 * args struct that function supplies, asks it for a result handler bound to the frame buffer and
 * sequence id, then calls start, which passes the args fields and that handler to the AsyncIface
 * implementation. Each method must use one name string in Client, in the map and in its
 * AsyncFunction, and its args names must follow the parameter order.
 */
package com.norrira.thrift.sv;

import com.norrira.thrift.BoolResult;
import com.norrira.thrift.ServiceClient;
import com.norrira.thrift.ThriftStruct;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseAsyncProcessor;
import org.apache.thrift.TException;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 签名验签服务（SVS）的 Thrift 接口，依 Thrift Java 生成代码的布局手写：同步客户端 Client，
 * 服务端 AsyncProcessor（各方法的应答由 *Callback 发送），以及每个方法的 xxx_args、xxx_result。
 * 结构体的读写由 {@link ThriftStruct} 按字段编号完成。
 */
public class SVIface {

	/**
	 * Blocking form of the service, implemented here by Client. A method returns the server's
	 * value or throws TException, including TApplicationException when the reply holds no result.
	 */
	public interface Iface {

		public ByteBuffer SVServer(ByteBuffer req) throws TException;

		public boolean connectTest() throws TException;

		public ByteBuffer generateRandom(int length) throws TException;

		public ReturnResult encryptEnvelope(ByteBuffer cert, ByteBuffer inData) throws TException;

		public ReturnResult decryptEnvelope(ByteBuffer envelopeData, int keyIndex, String keyValue) throws TException;

		public SessionKeyResult generateEncryptKey(ByteBuffer pubKey) throws TException;

		public ReturnResult encrypt(ByteBuffer sessionKeyHash, ByteBuffer inData) throws TException;

		public boolean encryptFinal(ByteBuffer sessionKeyHash) throws TException;

		public SessionKeyResult generateDecryptKey(ByteBuffer cipherKey, ByteBuffer sessionKeyHash, int keyIndex, String keyValue) throws TException;

		public ReturnResult decrypt(ByteBuffer sessionKeyHash, ByteBuffer cipherText, int keyIndex, String keyValue) throws TException;

		public boolean decryptFinal(ByteBuffer sessionKeyHash) throws TException;

		public export_pk_result exportPublicKey(int keyIndex, int flag) throws TException;

		public gen_pky_result generatePKy(int keyIndex, ByteBuffer pkx) throws TException;

		public cal_d4_result calculateD4(int keyIndex, ByteBuffer encryptedY, ByteBuffer encryptedD2) throws TException;

		public cop_sign_result associateSign(int keyIndex, ByteBuffer e, ByteBuffer R1, ByteBuffer encryptedD4) throws TException;

		public cop_decrypt_result associateDecrypt(int keyIndex, ByteBuffer encryptedD2, ByteBuffer C1) throws TException;

		public boolean verifySignedByPubKey(ByteBuffer pubKey, ByteBuffer inData, ByteBuffer signature) throws TException;

		public ReturnResult generateCTIDEncryptKey(ByteBuffer encPubKey) throws TException;

		public ReturnResult encryptCTID(ByteBuffer cipherKey, int keyIndex, ByteBuffer inData) throws TException;
	}

	/**
	 * Server-side form: each method gets a handler instead of returning a value, and the processor
	 * answers the call only through that handler. An implementation must therefore complete the
	 * handler on every path, with either a result or an error.
	 */
	public interface AsyncIface {

		public void SVServer(ByteBuffer req, AsyncMethodCallback<ByteBuffer> resultHandler) throws TException;

		public void connectTest(AsyncMethodCallback<Boolean> resultHandler) throws TException;

		public void generateRandom(int length, AsyncMethodCallback<ByteBuffer> resultHandler) throws TException;

		public void encryptEnvelope(ByteBuffer cert, ByteBuffer inData, AsyncMethodCallback<ReturnResult> resultHandler) throws TException;

		public void decryptEnvelope(ByteBuffer envelopeData, int keyIndex, String keyValue, AsyncMethodCallback<ReturnResult> resultHandler) throws TException;

		public void generateEncryptKey(ByteBuffer pubKey, AsyncMethodCallback<SessionKeyResult> resultHandler) throws TException;

		public void encrypt(ByteBuffer sessionKeyHash, ByteBuffer inData, AsyncMethodCallback<ReturnResult> resultHandler) throws TException;

		public void encryptFinal(ByteBuffer sessionKeyHash, AsyncMethodCallback<Boolean> resultHandler) throws TException;

		public void generateDecryptKey(ByteBuffer cipherKey, ByteBuffer sessionKeyHash, int keyIndex, String keyValue, AsyncMethodCallback<SessionKeyResult> resultHandler) throws TException;

		public void decrypt(ByteBuffer sessionKeyHash, ByteBuffer cipherText, int keyIndex, String keyValue, AsyncMethodCallback<ReturnResult> resultHandler) throws TException;

		public void decryptFinal(ByteBuffer sessionKeyHash, AsyncMethodCallback<Boolean> resultHandler) throws TException;

		public void exportPublicKey(int keyIndex, int flag, AsyncMethodCallback<export_pk_result> resultHandler) throws TException;

		public void generatePKy(int keyIndex, ByteBuffer pkx, AsyncMethodCallback<gen_pky_result> resultHandler) throws TException;

		public void calculateD4(int keyIndex, ByteBuffer encryptedY, ByteBuffer encryptedD2, AsyncMethodCallback<cal_d4_result> resultHandler) throws TException;

		public void associateSign(int keyIndex, ByteBuffer e, ByteBuffer R1, ByteBuffer encryptedD4, AsyncMethodCallback<cop_sign_result> resultHandler) throws TException;

		public void associateDecrypt(int keyIndex, ByteBuffer encryptedD2, ByteBuffer C1, AsyncMethodCallback<cop_decrypt_result> resultHandler) throws TException;

		public void verifySignedByPubKey(ByteBuffer pubKey, ByteBuffer inData, ByteBuffer signature, AsyncMethodCallback<Boolean> resultHandler) throws TException;

		public void generateCTIDEncryptKey(ByteBuffer encPubKey, AsyncMethodCallback<ReturnResult> resultHandler) throws TException;

		public void encryptCTID(ByteBuffer cipherKey, int keyIndex, ByteBuffer inData, AsyncMethodCallback<ReturnResult> resultHandler) throws TException;
	}

	/**
	 * Each method fills its args struct with with(), which sets fields by position, so the values
	 * must be passed in the same order as the struct's names. The result class must be the one
	 * whose success field has the method's return type, or the .success access would not compile.
	 */
	public static class Client extends ServiceClient implements Iface {

		public Client(TProtocol prot) {
			super(prot);
		}

		@Override
		public ByteBuffer SVServer(ByteBuffer req) throws TException {
			// A null buffer in the server's reply is never written, so it reaches this client as a
			// MISSING_RESULT exception, not as null.
			return call("SVServer", new SVServer_args().with(req), new SVServer_result()).success;
		}

		@Override
		public boolean connectTest() throws TException {
			// connectTest_args has no fields, so only the method name and sequence id are sent.
			return call("connectTest", new connectTest_args(), new connectTest_result()).success;
		}

		@Override
		public ByteBuffer generateRandom(int length) throws TException {
			// with() boxes length into an Integer, and Field.set unboxes it into the int field. As
			// an args primitive it is always written, so 0 is sent as 0.
			return call("generateRandom", new generateRandom_args().with(length), new generateRandom_result()).success;
		}

		@Override
		public ReturnResult encryptEnvelope(ByteBuffer cert, ByteBuffer inData) throws TException {
			// cert is sent as field 1 and inData as field 2; a null buffer is left out of the
			// message.
			return call("encryptEnvelope", new encryptEnvelope_args().with(cert, inData), new encryptEnvelope_result()).success;
		}

		@Override
		public ReturnResult decryptEnvelope(ByteBuffer envelopeData, int keyIndex, String keyValue) throws TException {
			// The field ids follow the names: envelopeData is 1, keyIndex 2 and keyValue 3.
			// keyIndex is always sent, keyValue only when it is not null.
			return call("decryptEnvelope", new decryptEnvelope_args().with(envelopeData, keyIndex, keyValue), new decryptEnvelope_result()).success;
		}

		@Override
		public SessionKeyResult generateEncryptKey(ByteBuffer pubKey) throws TException {
			// The SessionKeyResult returned is the struct read from the reply; a reply without it
			// throws instead of returning null.
			return call("generateEncryptKey", new generateEncryptKey_args().with(pubKey), new generateEncryptKey_result()).success;
		}

		@Override
		public ReturnResult encrypt(ByteBuffer sessionKeyHash, ByteBuffer inData) throws TException {
			// sessionKeyHash is field 1 and inData field 2. Swapping the two values in with()
			// would send each one under the other's id.
			return call("encrypt", new encrypt_args().with(sessionKeyHash, inData), new encrypt_result()).success;
		}

		@Override
		public boolean encryptFinal(ByteBuffer sessionKeyHash) throws TException {
			// encryptFinal_result is a BoolResult, so a reply whose success bit is not set raises
			// MISSING_RESULT instead of returning false.
			return call("encryptFinal", new encryptFinal_args().with(sessionKeyHash), new encryptFinal_result()).success;
		}

		@Override
		public SessionKeyResult generateDecryptKey(ByteBuffer cipherKey, ByteBuffer sessionKeyHash, int keyIndex, String keyValue) throws TException {
			// The four values map to ids 1 to 4 in this order: cipherKey, sessionKeyHash,
			// keyIndex, keyValue.
			return call("generateDecryptKey", new generateDecryptKey_args().with(cipherKey, sessionKeyHash, keyIndex, keyValue), new generateDecryptKey_result()).success;
		}

		@Override
		public ReturnResult decrypt(ByteBuffer sessionKeyHash, ByteBuffer cipherText, int keyIndex, String keyValue) throws TException {
			// Unlike generateDecryptKey, the first buffer here is sessionKeyHash and the second is
			// cipherText; they take ids 1 and 2, with keyIndex at 3 and keyValue at 4.
			return call("decrypt", new decrypt_args().with(sessionKeyHash, cipherText, keyIndex, keyValue), new decrypt_result()).success;
		}

		@Override
		public boolean decryptFinal(ByteBuffer sessionKeyHash) throws TException {
			// Follows the same rule as encryptFinal: the boolean is returned only after call() has
			// seen field 0 set.
			return call("decryptFinal", new decryptFinal_args().with(sessionKeyHash), new decryptFinal_result()).success;
		}

		@Override
		public export_pk_result exportPublicKey(int keyIndex, int flag) throws TException {
			// Both ints are always written, even when 0, because args structs start at id 1 and
			// write their primitives unconditionally.
			return call("exportPublicKey", new exportPublicKey_args().with(keyIndex, flag), new exportPublicKey_result()).success;
		}

		@Override
		public gen_pky_result generatePKy(int keyIndex, ByteBuffer pkx) throws TException {
			// keyIndex is id 1 and pkx id 2; a null pkx is omitted and reaches the server as null.
			return call("generatePKy", new generatePKy_args().with(keyIndex, pkx), new generatePKy_result()).success;
		}

		@Override
		public cal_d4_result calculateD4(int keyIndex, ByteBuffer encryptedY, ByteBuffer encryptedD2) throws TException {
			// keyIndex is id 1, encryptedY id 2 and encryptedD2 id 3.
			return call("calculateD4", new calculateD4_args().with(keyIndex, encryptedY, encryptedD2), new calculateD4_result()).success;
		}

		@Override
		public cop_sign_result associateSign(int keyIndex, ByteBuffer e, ByteBuffer R1, ByteBuffer encryptedD4) throws TException {
			// There are four fields with ids 1 to 4: keyIndex, e, R1, encryptedD4.
			return call("associateSign", new associateSign_args().with(keyIndex, e, R1, encryptedD4), new associateSign_result()).success;
		}

		@Override
		public cop_decrypt_result associateDecrypt(int keyIndex, ByteBuffer encryptedD2, ByteBuffer C1) throws TException {
			// associateDecrypt_args puts encryptedD2 before C1, as ids 2 and 3 after keyIndex.
			return call("associateDecrypt", new associateDecrypt_args().with(keyIndex, encryptedD2, C1), new associateDecrypt_result()).success;
		}

		@Override
		public boolean verifySignedByPubKey(ByteBuffer pubKey, ByteBuffer inData, ByteBuffer signature) throws TException {
			// pubKey, inData and signature become ids 1, 2 and 3. The boolean comes from a
			// BoolResult and is returned only after call() has checked that it was set.
			return call("verifySignedByPubKey", new verifySignedByPubKey_args().with(pubKey, inData, signature), new verifySignedByPubKey_result()).success;
		}

		@Override
		public ReturnResult generateCTIDEncryptKey(ByteBuffer encPubKey) throws TException {
			// encPubKey is the only field, id 1.
			return call("generateCTIDEncryptKey", new generateCTIDEncryptKey_args().with(encPubKey), new generateCTIDEncryptKey_result()).success;
		}

		@Override
		public ReturnResult encryptCTID(ByteBuffer cipherKey, int keyIndex, ByteBuffer inData) throws TException {
			// Note the order cipherKey, keyIndex, inData: the int sits between the two buffers as
			// field 2.
			return call("encryptCTID", new encryptCTID_args().with(cipherKey, keyIndex, inData), new encryptCTID_result()).success;
		}
	}

	/**
	 * Registers one AsyncFunction per method name. The Thrift async processor looks up the
	 * incoming message name in this map, so a name missing here never reaches the iface.
	 */
	public static class AsyncProcessor<I extends AsyncIface> extends TBaseAsyncProcessor<I> {

		public static final Logger LOGGER = LoggerFactory.getLogger(AsyncProcessor.class.getName());

		public AsyncProcessor(I iface) {
			super(iface, getProcessMap());
		}

		/**
		 * The map key, the name in the function's constructor and the name the Client passes to
		 * call() must be the same string. Each of the nineteen entries here uses the method's own
		 * name in all three places.
		 */
		private static <I extends AsyncIface> Map<String, AsyncProcessFunction<I, ? extends TBase, ?>> getProcessMap() {
			Map<String, AsyncProcessFunction<I, ? extends TBase, ?>> processMap = new HashMap<String, AsyncProcessFunction<I, ? extends TBase, ?>>();
			processMap.put("SVServer", new SVServer<I>());
			processMap.put("connectTest", new connectTest<I>());
			processMap.put("generateRandom", new generateRandom<I>());
			processMap.put("encryptEnvelope", new encryptEnvelope<I>());
			processMap.put("decryptEnvelope", new decryptEnvelope<I>());
			processMap.put("generateEncryptKey", new generateEncryptKey<I>());
			processMap.put("encrypt", new encrypt<I>());
			processMap.put("encryptFinal", new encryptFinal<I>());
			processMap.put("generateDecryptKey", new generateDecryptKey<I>());
			processMap.put("decrypt", new decrypt<I>());
			processMap.put("decryptFinal", new decryptFinal<I>());
			processMap.put("exportPublicKey", new exportPublicKey<I>());
			processMap.put("generatePKy", new generatePKy<I>());
			processMap.put("calculateD4", new calculateD4<I>());
			processMap.put("associateSign", new associateSign<I>());
			processMap.put("associateDecrypt", new associateDecrypt<I>());
			processMap.put("verifySignedByPubKey", new verifySignedByPubKey<I>());
			processMap.put("generateCTIDEncryptKey", new generateCTIDEncryptKey<I>());
			processMap.put("encryptCTID", new encryptCTID<I>());
			return processMap;
		}

		/**
		 * Shared base for the functions below. The args class given to the constructor supplies
		 * the empty struct the processor reads the request into, and isOneway returning false
		 * makes each call expect a reply.
		 */
		abstract static class AsyncFunction<I, A extends ThriftStruct, R> extends AsyncProcessFunction<I, A, R> {
			private final Class<A> argsClass;

			AsyncFunction(String methodName, Class<A> argsClass) {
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
					// This needs a public no-argument constructor, which each args class here
					// declares; a reflective failure becomes an IllegalStateException.
					return argsClass.newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}

		public static class SVServer<I extends AsyncIface> extends AsyncFunction<I, SVServer_args, ByteBuffer> {
			public SVServer() {
				super("SVServer", SVServer_args.class);
			}

			@Override
			public AsyncMethodCallback<ByteBuffer> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				// A new handler is made for each call and tied to this frame buffer and sequence
				// id, so the answer goes back on the right connection and matches its request.
				return new SVServerCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, SVServer_args args, AsyncMethodCallback<ByteBuffer> resultHandler) throws TException {
				// Only the request buffer is passed on; the handler carries the answer back.
				iface.SVServer(args.req, resultHandler);
			}
		}

		public static class connectTest<I extends AsyncIface> extends AsyncFunction<I, connectTest_args, Boolean> {
			public connectTest() {
				super("connectTest", connectTest_args.class);
			}

			@Override
			public AsyncMethodCallback<Boolean> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new ConnectTestCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, connectTest_args args, AsyncMethodCallback<Boolean> resultHandler) throws TException {
				// connectTest_args has no fields, so only the handler is passed.
				iface.connectTest(resultHandler);
			}
		}

		public static class generateRandom<I extends AsyncIface> extends AsyncFunction<I, generateRandom_args, ByteBuffer> {
			public generateRandom() {
				super("generateRandom", generateRandom_args.class);
			}

			@Override
			public AsyncMethodCallback<ByteBuffer> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new GenerateRandomCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, generateRandom_args args, AsyncMethodCallback<ByteBuffer> resultHandler) throws TException {
				// args.length holds 0 if the client sent no field 1, because read leaves an unset
				// primitive at its default.
				iface.generateRandom(args.length, resultHandler);
			}
		}

		public static class encryptEnvelope<I extends AsyncIface> extends AsyncFunction<I, encryptEnvelope_args, ReturnResult> {
			public encryptEnvelope() {
				super("encryptEnvelope", encryptEnvelope_args.class);
			}

			@Override
			public AsyncMethodCallback<ReturnResult> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new EncryptEnvelopeCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, encryptEnvelope_args args, AsyncMethodCallback<ReturnResult> resultHandler) throws TException {
				// The fields are taken from the struct the processor filled; a field the client
				// left out arrives here as null.
				iface.encryptEnvelope(args.cert, args.inData, resultHandler);
			}
		}

		public static class decryptEnvelope<I extends AsyncIface> extends AsyncFunction<I, decryptEnvelope_args, ReturnResult> {
			public decryptEnvelope() {
				super("decryptEnvelope", decryptEnvelope_args.class);
			}

			@Override
			public AsyncMethodCallback<ReturnResult> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new DecryptEnvelopeCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, decryptEnvelope_args args, AsyncMethodCallback<ReturnResult> resultHandler) throws TException {
				// keyIndex is an int, so a missing field 2 reads as 0, while a missing keyValue is
				// null.
				iface.decryptEnvelope(args.envelopeData, args.keyIndex, args.keyValue, resultHandler);
			}
		}

		public static class generateEncryptKey<I extends AsyncIface> extends AsyncFunction<I, generateEncryptKey_args, SessionKeyResult> {
			public generateEncryptKey() {
				super("generateEncryptKey", generateEncryptKey_args.class);
			}

			@Override
			public AsyncMethodCallback<SessionKeyResult> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new GenerateEncryptKeyCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, generateEncryptKey_args args, AsyncMethodCallback<SessionKeyResult> resultHandler) throws TException {
				// pubKey is null if the request omitted field 1.
				iface.generateEncryptKey(args.pubKey, resultHandler);
			}
		}

		public static class encrypt<I extends AsyncIface> extends AsyncFunction<I, encrypt_args, ReturnResult> {
			public encrypt() {
				super("encrypt", encrypt_args.class);
			}

			@Override
			public AsyncMethodCallback<ReturnResult> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new EncryptCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, encrypt_args args, AsyncMethodCallback<ReturnResult> resultHandler) throws TException {
				// The arguments are passed in the order encrypt_args declares them.
				iface.encrypt(args.sessionKeyHash, args.inData, resultHandler);
			}
		}

		public static class encryptFinal<I extends AsyncIface> extends AsyncFunction<I, encryptFinal_args, Boolean> {
			public encryptFinal() {
				super("encryptFinal", encryptFinal_args.class);
			}

			@Override
			public AsyncMethodCallback<Boolean> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new EncryptFinalCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, encryptFinal_args args, AsyncMethodCallback<Boolean> resultHandler) throws TException {
				iface.encryptFinal(args.sessionKeyHash, resultHandler);
			}
		}

		public static class generateDecryptKey<I extends AsyncIface> extends AsyncFunction<I, generateDecryptKey_args, SessionKeyResult> {
			public generateDecryptKey() {
				super("generateDecryptKey", generateDecryptKey_args.class);
			}

			@Override
			public AsyncMethodCallback<SessionKeyResult> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new GenerateDecryptKeyCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, generateDecryptKey_args args, AsyncMethodCallback<SessionKeyResult> resultHandler) throws TException {
				// All four args fields are passed in declaration order.
				iface.generateDecryptKey(args.cipherKey, args.sessionKeyHash, args.keyIndex, args.keyValue, resultHandler);
			}
		}

		public static class decrypt<I extends AsyncIface> extends AsyncFunction<I, decrypt_args, ReturnResult> {
			public decrypt() {
				super("decrypt", decrypt_args.class);
			}

			@Override
			public AsyncMethodCallback<ReturnResult> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new DecryptCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, decrypt_args args, AsyncMethodCallback<ReturnResult> resultHandler) throws TException {
				// If any field arrives with a wire type that does not match its Java type, read
				// skips it and its default reaches the iface: null for the buffers and key value,
				// 0 for keyIndex.
				iface.decrypt(args.sessionKeyHash, args.cipherText, args.keyIndex, args.keyValue, resultHandler);
			}
		}

		public static class decryptFinal<I extends AsyncIface> extends AsyncFunction<I, decryptFinal_args, Boolean> {
			public decryptFinal() {
				super("decryptFinal", decryptFinal_args.class);
			}

			@Override
			public AsyncMethodCallback<Boolean> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new DecryptFinalCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, decryptFinal_args args, AsyncMethodCallback<Boolean> resultHandler) throws TException {
				iface.decryptFinal(args.sessionKeyHash, resultHandler);
			}
		}

		public static class exportPublicKey<I extends AsyncIface> extends AsyncFunction<I, exportPublicKey_args, export_pk_result> {
			public exportPublicKey() {
				super("exportPublicKey", exportPublicKey_args.class);
			}

			@Override
			public AsyncMethodCallback<export_pk_result> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new ExportPublicKeyCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, exportPublicKey_args args, AsyncMethodCallback<export_pk_result> resultHandler) throws TException {
				// keyIndex and flag each default to 0 when absent from the request.
				iface.exportPublicKey(args.keyIndex, args.flag, resultHandler);
			}
		}

		public static class generatePKy<I extends AsyncIface> extends AsyncFunction<I, generatePKy_args, gen_pky_result> {
			public generatePKy() {
				super("generatePKy", generatePKy_args.class);
			}

			@Override
			public AsyncMethodCallback<gen_pky_result> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new GeneratePKyCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, generatePKy_args args, AsyncMethodCallback<gen_pky_result> resultHandler) throws TException {
				iface.generatePKy(args.keyIndex, args.pkx, resultHandler);
			}
		}

		public static class calculateD4<I extends AsyncIface> extends AsyncFunction<I, calculateD4_args, cal_d4_result> {
			public calculateD4() {
				super("calculateD4", calculateD4_args.class);
			}

			@Override
			public AsyncMethodCallback<cal_d4_result> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new CalculateD4Callback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, calculateD4_args args, AsyncMethodCallback<cal_d4_result> resultHandler) throws TException {
				// encryptedY and encryptedD2 are passed as read and are null if they were left
				// out.
				iface.calculateD4(args.keyIndex, args.encryptedY, args.encryptedD2, resultHandler);
			}
		}

		public static class associateSign<I extends AsyncIface> extends AsyncFunction<I, associateSign_args, cop_sign_result> {
			public associateSign() {
				super("associateSign", associateSign_args.class);
			}

			@Override
			public AsyncMethodCallback<cop_sign_result> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new AssociateSignCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, associateSign_args args, AsyncMethodCallback<cop_sign_result> resultHandler) throws TException {
				// The argument named e here is the args field e, not an exception.
				iface.associateSign(args.keyIndex, args.e, args.R1, args.encryptedD4, resultHandler);
			}
		}

		public static class associateDecrypt<I extends AsyncIface> extends AsyncFunction<I, associateDecrypt_args, cop_decrypt_result> {
			public associateDecrypt() {
				super("associateDecrypt", associateDecrypt_args.class);
			}

			@Override
			public AsyncMethodCallback<cop_decrypt_result> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new AssociateDecryptCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, associateDecrypt_args args, AsyncMethodCallback<cop_decrypt_result> resultHandler) throws TException {
				// encryptedD2 and C1 are passed in the order of their field ids, 2 then 3.
				iface.associateDecrypt(args.keyIndex, args.encryptedD2, args.C1, resultHandler);
			}
		}

		public static class verifySignedByPubKey<I extends AsyncIface> extends AsyncFunction<I, verifySignedByPubKey_args, Boolean> {
			public verifySignedByPubKey() {
				super("verifySignedByPubKey", verifySignedByPubKey_args.class);
			}

			@Override
			public AsyncMethodCallback<Boolean> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new VerifySignedByPubKeyCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, verifySignedByPubKey_args args, AsyncMethodCallback<Boolean> resultHandler) throws TException {
				// All three buffers are passed through, and any of them may be null if the client
				// omitted it.
				iface.verifySignedByPubKey(args.pubKey, args.inData, args.signature, resultHandler);
			}
		}

		public static class generateCTIDEncryptKey<I extends AsyncIface> extends AsyncFunction<I, generateCTIDEncryptKey_args, ReturnResult> {
			public generateCTIDEncryptKey() {
				super("generateCTIDEncryptKey", generateCTIDEncryptKey_args.class);
			}

			@Override
			public AsyncMethodCallback<ReturnResult> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new GenerateCTIDEncryptKeyCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, generateCTIDEncryptKey_args args, AsyncMethodCallback<ReturnResult> resultHandler) throws TException {
				// The handler is typed ReturnResult, matching
				// generateCTIDEncryptKey_result.success.
				iface.generateCTIDEncryptKey(args.encPubKey, resultHandler);
			}
		}

		public static class encryptCTID<I extends AsyncIface> extends AsyncFunction<I, encryptCTID_args, ReturnResult> {
			public encryptCTID() {
				super("encryptCTID", encryptCTID_args.class);
			}

			@Override
			public AsyncMethodCallback<ReturnResult> getResultHandler(AsyncFrameBuffer fb, int seqid) {
				return new EncryptCTIDCallback(this, this, fb, seqid);
			}

			@Override
			public void start(I iface, encryptCTID_args args, AsyncMethodCallback<ReturnResult> resultHandler) throws TException {
				// The fields are passed in args order: cipherKey, keyIndex, inData.
				iface.encryptCTID(args.cipherKey, args.keyIndex, args.inData, resultHandler);
			}
		}
	}

	public static class SVServer_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer req;
		public SVServer_args() {
			// req is field 1 of the request; read skips any field id the struct does not know.
			super(1, "req");
		}
	}

	public static class SVServer_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer success;
		public SVServer_result() {
			// Id 0 is the return value, and a null success is not written.
			super(0, "success");
		}
	}

	public static class connectTest_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public connectTest_args() {
			// With no names, writing this struct sends only a stop marker, and reading it skips
			// whatever fields arrive.
			super(1);
		}
	}

	/**
	 * success comes from BoolResult and is written only once setSuccessIsSet(true) has been
	 * called; reading a reply sets the bit.
	 */
	public static class connectTest_result extends BoolResult {
		private static final long serialVersionUID = 1L;
	}

	public static class generateRandom_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public int length;
		public generateRandom_args() {
			// length is an int field, so the client always writes it, even at 0.
			super(1, "length");
		}
	}

	public static class generateRandom_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer success;
		public generateRandom_result() {
			super(0, "success");
		}
	}

	public static class encryptEnvelope_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer cert;
		public ByteBuffer inData;
		public encryptEnvelope_args() {
			super(1, "cert", "inData");
		}
	}

	public static class encryptEnvelope_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		/**
		 * For a struct result, read creates a ReturnResult reflectively and parses into it, so
		 * that type must keep a public no-argument constructor.
		 */
		public ReturnResult success;
		public encryptEnvelope_result() {
			super(0, "success");
		}
	}

	public static class decryptEnvelope_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer envelopeData;
		public int keyIndex;
		public String keyValue;
		public decryptEnvelope_args() {
			// keyIndex is written even if with() never set it, but keyValue only when it is not
			// null.
			super(1, "envelopeData", "keyIndex", "keyValue");
		}
	}

	public static class decryptEnvelope_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ReturnResult success;
		public decryptEnvelope_result() {
			super(0, "success");
		}
	}

	public static class generateEncryptKey_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer pubKey;
		public generateEncryptKey_args() {
			super(1, "pubKey");
		}
	}

	public static class generateEncryptKey_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		/**
		 * read instantiates SessionKeyResult with newInstance and casts it to ThriftStruct, so
		 * that class must be a ThriftStruct subclass with an accessible no-argument constructor.
		 */
		public SessionKeyResult success;
		public generateEncryptKey_result() {
			super(0, "success");
		}
	}

	public static class encrypt_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer sessionKeyHash;
		public ByteBuffer inData;
		public encrypt_args() {
			// sessionKeyHash is id 1 and inData id 2, the same positions encrypt passes them in.
			super(1, "sessionKeyHash", "inData");
		}
	}

	public static class encrypt_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ReturnResult success;
		public encrypt_result() {
			super(0, "success");
		}
	}

	public static class encryptFinal_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer sessionKeyHash;
		public encryptFinal_args() {
			super(1, "sessionKeyHash");
		}
	}

	/**
	 * Like connectTest_result, the server must set the success bit, or the client treats the reply
	 * as having no result.
	 */
	public static class encryptFinal_result extends BoolResult {
		private static final long serialVersionUID = 1L;
	}

	public static class generateDecryptKey_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer cipherKey;
		public ByteBuffer sessionKeyHash;
		public int keyIndex;
		public String keyValue;
		public generateDecryptKey_args() {
			// The names give ids 1 to 4. Reordering them would change the ids on the wire and
			// break any peer that uses the current order.
			super(1, "cipherKey", "sessionKeyHash", "keyIndex", "keyValue");
		}
	}

	public static class generateDecryptKey_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public SessionKeyResult success;
		public generateDecryptKey_result() {
			super(0, "success");
		}
	}

	public static class decrypt_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer sessionKeyHash;
		public ByteBuffer cipherText;
		public int keyIndex;
		public String keyValue;
		public decrypt_args() {
			// The order differs from generateDecryptKey_args: sessionKeyHash comes first here,
			// then cipherText.
			super(1, "sessionKeyHash", "cipherText", "keyIndex", "keyValue");
		}
	}

	public static class decrypt_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ReturnResult success;
		public decrypt_result() {
			super(0, "success");
		}
	}

	public static class decryptFinal_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer sessionKeyHash;
		public decryptFinal_args() {
			super(1, "sessionKeyHash");
		}
	}

	/**
	 * This is a bool result like encryptFinal_result.
	 */
	public static class decryptFinal_result extends BoolResult {
		private static final long serialVersionUID = 1L;
	}

	public static class exportPublicKey_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public int keyIndex;
		public int flag;
		public exportPublicKey_args() {
			// There are two int fields, ids 1 and 2, and both are always written.
			super(1, "keyIndex", "flag");
		}
	}

	public static class exportPublicKey_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		/**
		 * export_pk_result is read like any struct field: created with newInstance, then filled by
		 * its own read.
		 */
		public export_pk_result success;
		public exportPublicKey_result() {
			super(0, "success");
		}
	}

	public static class generatePKy_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public int keyIndex;
		public ByteBuffer pkx;
		public generatePKy_args() {
			// An int and a buffer: keyIndex is id 1 and pkx id 2.
			super(1, "keyIndex", "pkx");
		}
	}

	public static class generatePKy_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public gen_pky_result success;
		/**
		 * gen_pky_result is read the same way as export_pk_result.
		 */
		public generatePKy_result() {
			super(0, "success");
		}
	}

	public static class calculateD4_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public int keyIndex;
		public ByteBuffer encryptedY;
		public ByteBuffer encryptedD2;
		public calculateD4_args() {
			// Three fields, ids 1 to 3; only keyIndex is always written.
			super(1, "keyIndex", "encryptedY", "encryptedD2");
		}
	}

	public static class calculateD4_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public cal_d4_result success;
		public calculateD4_result() {
			super(0, "success");
		}
	}

	public static class associateSign_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public int keyIndex;
		public ByteBuffer e;
		public ByteBuffer R1;
		public ByteBuffer encryptedD4;
		public associateSign_args() {
			// The name list must match the public field names exactly. A misspelled name makes
			// getField fail, and the constructor throws IllegalStateException.
			super(1, "keyIndex", "e", "R1", "encryptedD4");
		}
	}

	public static class associateSign_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public cop_sign_result success;
		public associateSign_result() {
			super(0, "success");
		}
	}

	public static class associateDecrypt_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public int keyIndex;
		public ByteBuffer encryptedD2;
		public ByteBuffer C1;
		public associateDecrypt_args() {
			// keyIndex, encryptedD2 and C1 take ids 1, 2 and 3.
			super(1, "keyIndex", "encryptedD2", "C1");
		}
	}

	public static class associateDecrypt_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public cop_decrypt_result success;
		public associateDecrypt_result() {
			super(0, "success");
		}
	}

	public static class verifySignedByPubKey_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer pubKey;
		public ByteBuffer inData;
		public ByteBuffer signature;
		public verifySignedByPubKey_args() {
			// There are three buffer fields, and any left null is omitted when the struct is
			// written.
			super(1, "pubKey", "inData", "signature");
		}
	}

	/**
	 * The server must set the success bit, or the client reports MISSING_RESULT instead of false.
	 */
	public static class verifySignedByPubKey_result extends BoolResult {
		private static final long serialVersionUID = 1L;
	}

	public static class generateCTIDEncryptKey_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer encPubKey;
		public generateCTIDEncryptKey_args() {
			// encPubKey is the only field, id 1.
			super(1, "encPubKey");
		}
	}

	public static class generateCTIDEncryptKey_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ReturnResult success;
		public generateCTIDEncryptKey_result() {
			super(0, "success");
		}
	}

	public static class encryptCTID_args extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ByteBuffer cipherKey;
		public int keyIndex;
		public ByteBuffer inData;
		public encryptCTID_args() {
			// The ids are cipherKey 1, keyIndex 2, inData 3.
			super(1, "cipherKey", "keyIndex", "inData");
		}
	}

	public static class encryptCTID_result extends ThriftStruct {
		private static final long serialVersionUID = 1L;
		public ReturnResult success;
		public encryptCTID_result() {
			// success is id 0 and holds a ReturnResult, whose reCode and result use ids 1 and 2
			// inside it.
			super(0, "success");
		}
	}
}
