/*
 * Matches asynchronous service replies to callbacks. sendMessageWithCallback numbers each request,
 * parks its callback in pending and sends it. handleReply, fed with the service's replies, removes
 * the callback by that number and completes it. Both maps are static and shared by every Indoors,
 * so request numbers are unique across all instances.
 */
package com.norlavik.library.bridges;

import android.os.Bundle;
import android.os.Message;

import com.norlavik.library.Indoors;
import com.norlavik.library.IndoorsException;
import com.norlavik.service.ServiceMessage;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends messages to the LocationService whose reply completes a callback. A request carries its
 * number in arg1; the service's reply carries it back, with arg2 0 for success and otherwise the
 * ordinal + 1 of the IndoorsException.ErrorCode, and the result under "result".
 */
public class IndoorsBridgeUtil {
  /**
   * Starts at 0 and is incremented before use, so the first request is 1.
   */
  private static final AtomicInteger lastRequest = new AtomicInteger();
  /**
   * A concurrent map, so sending and replying threads can add and remove entries without a lock.
   */
  private static final Map<Integer, FutureCallback<Object>> pending = new ConcurrentHashMap<>();

  /**
   * The callback completes on the main thread: onSuccess with the reply's result, onFailure with
   * an IndoorsException on an error reply or when the service can't be reached.
   */
  public static void sendMessageWithCallback(Indoors indoors, Bundle data, ServiceMessage message,
                                             FutureCallback<Object> callback) {
    int request = lastRequest.incrementAndGet();
    // Registered before sending, so a reply that arrives at once still finds its callback.
    pending.put(request, callback);
    Message msg = Message.obtain(null, message.ordinal(), request, 0);
    msg.setData(data);
    // After a failed send no reply will come. The entry is dropped and the callback fails
    // synchronously, on the caller's thread.
    if (!indoors.send(msg)) {
      pending.remove(request);
      callback.onFailure(new IndoorsException(IndoorsException.ErrorCode.SERVICE_UNAVAILABLE));
    }
  }

  /**
   * Completes the callback the reply answers.
   */
  public static void handleReply(Message reply) {
    FutureCallback<Object> callback = pending.remove(reply.arg1);
    // Unknown or already answered numbers are ignored, so a duplicate reply completes nothing.
    if (callback == null) {
      return;
    }
    if (reply.arg2 == 0) {
      callback.onSuccess(reply.getData().getSerializable("result"));
    } else {
      // For example, arg2 2 gives values()[1], which is REQUEST_REFUSED. An arg2 larger than the
      // enum's size throws ArrayIndexOutOfBoundsException.
      callback.onFailure(new IndoorsException(IndoorsException.ErrorCode.values()[reply.arg2 - 1]));
    }
  }
}
