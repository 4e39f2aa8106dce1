/*
 * Holds the native pointer of a sensor sample; getCPtr gives 0 for a null wrapper.
 */
package com.norlavik.locator;

/**
 * One sample of a hardware sensor.
 */
public class SensorData {
  private transient long nativePtr;

  protected SensorData(long cPtr, boolean cMemoryOwn) {
    nativePtr = cPtr;
  }

  protected static long getCPtr(SensorData obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
}
