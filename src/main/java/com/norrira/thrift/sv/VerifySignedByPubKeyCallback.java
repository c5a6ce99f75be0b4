/*
 * Sends the Boolean outcome of an asynchronous verifySignedByPubKey call back to the Thrift
 * client, or the failure that ended it. Construction binds the callback to one connection's frame
 * buffer and one request sequence id. The service finishes by calling onComplete or onError, and
 * each path writes a single message through that frame buffer.
 */
package com.norrira.thrift.sv;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

class VerifySignedByPubKeyCallback implements AsyncMethodCallback<Boolean> {
  final SVIface.AsyncProcessor.verifySignedByPubKey processFunction;
  
  private final AsyncProcessFunction call;
  private final AbstractNonblockingServer.AsyncFrameBuffer frameBuffer;
  /**
   * Request sequence id, repeated in the response so the client can pair the two.
   */
  private final int seqId;
  
  VerifySignedByPubKeyCallback(SVIface.AsyncProcessor.verifySignedByPubKey processFunction, AsyncProcessFunction call, AbstractNonblockingServer.AsyncFrameBuffer frameBuffer, int seqId) {
    this.call = call;
    this.frameBuffer = frameBuffer;
    this.seqId = seqId;
    this.processFunction = processFunction;
  }
  
  public void onComplete(Boolean o) {
    SVIface.verifySignedByPubKey_result result = new SVIface.verifySignedByPubKey_result();
    result.success = o;
    // Generated Thrift structs track primitive fields with an isset flag, so the flag is raised to
    // have the success value treated as present when the reply is written.
    result.setSuccessIsSet(true);
    try {
      this.call.sendResponse(this.frameBuffer, result, (byte)2, this.seqId);
     return;
    } catch (Exception e) {
     SVIface.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
     this.frameBuffer.close();
    }
   }
  
  public void onError(Exception e)
  {
    byte msgType = 2;
    new SVIface.verifySignedByPubKey_result();
    msgType = 3;
    // Reported as a TApplicationException with code 6, INTERNAL_ERROR, inside a type 3 EXCEPTION
    // message instead of a result.
    TBase msg = (TBase)new TApplicationException(6, e.getMessage());

     try
     {
       this.call.sendResponse(this.frameBuffer, msg, msgType, this.seqId);
       return;
     } catch (Exception ex) {
       SVIface.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
       // A write failure is logged and the connection's frame buffer closed; nothing propagates to
       // the caller.
       this.frameBuffer.close();
     }
   }
}
