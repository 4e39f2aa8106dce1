/*
 * Reports the outcome of IndoorsFactory.createInstance. At most one method is called per request,
 * and neither after releaseInstance.
 */
package com.norlavik.library.callbacks;

import com.norlavik.library.IndoorsException;

/**
 * Told whether the SDK could connect: connected() once the service accepted the API key, onError
 * otherwise. Both are called on the main thread.
 */
public interface IndoorsServiceCallback {
  void connected();

  void onError(IndoorsException error);
}
