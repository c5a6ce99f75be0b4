/*
 * Replies to an asynchronous decryptFinal call on a non-blocking Thrift connection. The handler's
 * Boolean is sent as a REPLY with its set flag raised, a failure goes out as an EXCEPTION message,
 * and the frame buffer is closed when a write throws.
 */
package com.norrira.thrift.sv;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.server.AbstractNonblockingServer;

class DecryptFinalCallback implements AsyncMethodCallback<Boolean> {
	private final int seqid;
	private final AbstractNonblockingServer.AsyncFrameBuffer fb;
	private final AsyncProcessFunction fcall;
	final SVIface.AsyncProcessor.decryptFinal owner;
	DecryptFinalCallback (SVIface.AsyncProcessor.decryptFinal owner,AsyncProcessFunction fcall, AbstractNonblockingServer.AsyncFrameBuffer fb,int seqid){
		this.owner = owner;
		this.fcall = fcall;
		this.fb =fb;
		this.seqid = seqid;
	}

	@Override
	public void onComplete(Boolean o) {
		SVIface.decryptFinal_result result = new SVIface.decryptFinal_result();
    result.success = o;
		// Setting success directly leaves its set flag down, and the reply is written with only
		// fields marked set, so this call keeps the Boolean in it.
		result.setSuccessIsSet(true);
		try {
			// Reusing seqid lets the client match the reply; the return skips the close below.
			fcall.sendResponse(fb,result, TMessageType.REPLY, seqid);
			return;
		} catch (Exception e) {
			SVIface.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
		}
		fb.close();
	}

	@Override
	public void onError(Exception e) {
    byte msgType = TMessageType.REPLY;
		TBase msg;
		SVIface.decryptFinal_result result = new SVIface.decryptFinal_result();
		msgType = TMessageType.EXCEPTION;
		// The client sees INTERNAL_ERROR carrying only the exception's message, possibly null.
		msg = (TBase)new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
		try {
			fcall.sendResponse(fb,msg,msgType,seqid);
			return;
		} catch (Exception ex) {
			SVIface.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
		}
		fb.close();
	}
}
