/*
 * Completes an asynchronous calculateD4 request by writing its outcome to the client's
 * non-blocking Thrift connection. A cal_d4_result becomes the success field of a REPLY, any
 * handler exception becomes an EXCEPTION message, and a failed write ends in closing the frame
 * buffer.
 */
package com.norrira.thrift.sv;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.server.AbstractNonblockingServer;

class CalculateD4Callback implements AsyncMethodCallback<cal_d4_result> {
	private final int seqid;
	private final AbstractNonblockingServer.AsyncFrameBuffer fb;
	private final AsyncProcessFunction fcall;
	final SVIface.AsyncProcessor.calculateD4 owner;
	CalculateD4Callback (SVIface.AsyncProcessor.calculateD4 owner,AsyncProcessFunction fcall, AbstractNonblockingServer.AsyncFrameBuffer fb,int seqid){
		this.owner = owner;
		this.fcall = fcall;
		this.fb =fb;
		this.seqid = seqid;
	}

	@Override
	public void onComplete(cal_d4_result o) {
		SVIface.calculateD4_result result = new SVIface.calculateD4_result();
    // A null o leaves success unset, so the reply has no value in it.
    result.success = o;
		try {
			// seqid is echoed so the client can match the reply; the return means the close below
			// runs only after a failure.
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
		SVIface.calculateD4_result result = new SVIface.calculateD4_result();
		msgType = TMessageType.EXCEPTION;
		// The exception's message, possibly null, is the only detail passed on, under
		// INTERNAL_ERROR.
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
