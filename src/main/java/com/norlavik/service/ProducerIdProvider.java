/*
 * Producer ids come from one atomic counter shared by every caller in the process, because get
 * always returns the same instance.
 */
package com.norlavik.service;

import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out producer ids that are unique within the process. It never hands out 0, which means
 * "no producer".
 */
public final class ProducerIdProvider {
  private static final ProducerIdProvider INSTANCE = new ProducerIdProvider();

  private final AtomicLong lastId = new AtomicLong();

  private ProducerIdProvider() {
  }

  /**
   * The context is not read, so any context yields the same instance.
   */
  public static ProducerIdProvider get(Context context) {
    return INSTANCE;
  }

  public long nextProducerId() {
    // The counter starts at 0 and is incremented before it is read, so calls return 1, 2, 3 and so
    // on, and no two threads ever get the same value.
    return lastId.incrementAndGet();
  }
}
