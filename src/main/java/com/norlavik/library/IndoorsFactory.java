/*
 * Creates one Indoors per request, binds it, and from the bind runnable sends the API key through
 * IndoorsBridgeUtil. The key reply decides whether that Indoors becomes the static instance that
 * getInstance() hands out. The map created ties each callback to its latest Indoors. A later
 * createInstance with the same callback, or a releaseInstance, therefore makes an earlier reply
 * land nowhere. releaseInstance unbinds only an Indoors that never became the instance.
 */
package com.norlavik.library;

import android.content.Context;
import android.os.Bundle;

import com.norlavik.library.bridges.IndoorsBridgeUtil;
import com.norlavik.library.callbacks.IndoorsServiceCallback;
import com.norlavik.service.ServiceMessage;
import com.google.common.util.concurrent.FutureCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the SDK. The instance is handed out only once the LocationService accepted the
 * API key.
 */
public class IndoorsFactory {
  private static Indoors instance;
  /**
   * The latest Indoors per callback. Replies compare against this entry to drop answers for an
   * Indoors that was replaced or released.
   */
  private static final Map<IndoorsServiceCallback, Indoors> created = new HashMap<>();

  /**
   * Binds the service and has it check the API key: the callback hears connected() once the key
   * is accepted, and from then on getInstance() returns the instance; otherwise it hears onError.
   * In evaluation mode localization replays the building's simulation file.
   */
  public static void createInstance(Context context, final String apiKey, final IndoorsServiceCallback callback,
                                    boolean evaluationMode) {
    final Indoors indoors = new Indoors(context, evaluationMode);
    // Stored before bind so that the reply, which checks this entry, finds it. A second call with
    // the same callback overwrites the first, whose reply is then ignored.
    created.put(callback, indoors);
    indoors.bind(new Runnable() {
      @Override
      public void run() {
        Bundle data = new Bundle();
        data.putString(ServiceMessage.API_KEY.name(), apiKey);
        IndoorsBridgeUtil.sendMessageWithCallback(indoors, data, ServiceMessage.API_KEY, new FutureCallback<Object>() {
          @Override
          public void onSuccess(Object result) {
            // Identity check. If the callback was released (the entry is null) or reused by a
            // newer createInstance, the reply neither sets instance nor notifies.
            if (created.get(callback) == indoors) {
              instance = indoors;
              callback.connected();
            }
          }

          @Override
          public void onFailure(Throwable t) {
            if (created.get(callback) == indoors) {
              callback.onError((IndoorsException) t);
            }
          }
        });
      }
    });
  }

  /**
   * The callback hears nothing more. An instance that never connected is unbound; a connected one
   * stays the app's.
   */
  public static void releaseInstance(IndoorsServiceCallback callback) {
    Indoors indoors = created.remove(callback);
    // The connected instance is left bound, so getInstance() keeps returning it after the callback
    // is released.
    if (indoors != null && indoors != instance) {
      indoors.unbind();
    }
  }

  public static Indoors getInstance() {
    return instance;
  }
}
