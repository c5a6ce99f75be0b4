/*
 * Sends the outcome of an asynchronous exportPublicKey call back to the Thrift client over a
 * nonblocking server connection. The callback holds the connection's frame buffer and the
 * request's sequence id. The service then calls either onComplete with its export_pk_result or
 * onError with the failure, and each path writes one message through that frame buffer.
 */
package com.norrira.thrift.sv;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

class ExportPublicKeyCallback implements AsyncMethodCallback<export_pk_result> {
  final SVIface.AsyncProcessor.exportPublicKey processFunction;
  
  private final AsyncProcessFunction call;
  private final AbstractNonblockingServer.AsyncFrameBuffer frameBuffer;
  /**
   * Echoed in the reply so the client can pair the response with the request it sent.
   */
  private final int seqId;
  
  ExportPublicKeyCallback(SVIface.AsyncProcessor.exportPublicKey processFunction, AsyncProcessFunction call, AbstractNonblockingServer.AsyncFrameBuffer frameBuffer, int seqId) {
    this.call = call;
    this.frameBuffer = frameBuffer;
    this.seqId = seqId;
    this.processFunction = processFunction;
  }
  
  public void onComplete(export_pk_result o) {
    SVIface.exportPublicKey_result result = new SVIface.exportPublicKey_result();
    result.success = o;
    try
    {
      // Message type 2 is Thrift's REPLY, and the value travels as the result struct's success
      // field.
      this.call.sendResponse(this.frameBuffer, result, (byte)2, this.seqId);
    } catch (Exception e) {
      SVIface.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
      this.frameBuffer.close();
    }
  }
  
  public void onError(Exception e)
  {
    byte msgType = 2;
    new SVIface.exportPublicKey_result();
    msgType = 3;
    // Code 6 is Thrift's INTERNAL_ERROR, and the message goes out as type 3, EXCEPTION, carrying
    // the exception's text.
    TBase msg = (TBase)new TApplicationException(6, e.getMessage());

    try {
      this.call.sendResponse(this.frameBuffer, msg, msgType, this.seqId);
    } catch (Exception ex) {
      SVIface.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
       // A failed write is logged and the connection's frame buffer is closed; nothing is rethrown
       // to the caller.
       this.frameBuffer.close();
     }
   }
}
