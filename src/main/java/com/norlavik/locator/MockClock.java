/*
 * Wraps a native adjustable clock derived from IClock. A speed can be set at construction, through
 * start(speed) or through setSpeed, and the time is read through nowInMilliseconds or
 * nowInNanoseconds. stop, tick, reset and setNowInMilliseconds go straight to native code, and the
 * Java side keeps no state besides the address.
 */
package com.norlavik.locator;

import java.math.BigInteger;

public class MockClock extends IClock {
  private transient long nativePtr;

  protected MockClock(long cPtr, boolean cMemoryOwn) {
    // Passes the upcast address to IClock and keeps the original for MockClock's own native calls.
    super(indoorslocatorJNI.MockClock_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr = cPtr;
  }

  protected static long getCPtr(MockClock obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_MockClock(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MockClock) {
      return ((MockClock) o).nativePtr == this.nativePtr;
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return (int)this.nativePtr;
  }

  /**
   * Static, so it reads the native constant without needing an instance.
   */
  public static String getNAME() {
    return indoorslocatorJNI.MockClock_NAME_get();
  }

  public MockClock(double speed) {
    this(indoorslocatorJNI.new_MockClock__SWIG_0(speed), true);
  }

  public MockClock() {
    this(indoorslocatorJNI.new_MockClock__SWIG_1(), true);
  }

  /**
   * Times come back as BigInteger; longValue() keeps only the low 64 bits if a value exceeds the
   * long range.
   */
  public BigInteger nowInMilliseconds() {
    return indoorslocatorJNI.MockClock_nowInMilliseconds(nativePtr, this);
  }

  public BigInteger nowInNanoseconds() {
    return indoorslocatorJNI.MockClock_nowInNanoseconds(nativePtr, this);
  }

  public String getClockName() {
    return indoorslocatorJNI.MockClock_getClockName(nativePtr, this);
  }

  public void start(double speed) {
    indoorslocatorJNI.MockClock_start__SWIG_0(nativePtr, this, speed);
  }

  public void start() {
    indoorslocatorJNI.MockClock_start__SWIG_1(nativePtr, this);
  }

  public void stop() {
    indoorslocatorJNI.MockClock_stop(nativePtr, this);
  }

  public void tick() {
    indoorslocatorJNI.MockClock_tick(nativePtr, this);
  }

  /**
   * Takes a plain long, even though readings are returned as BigInteger.
   */
  public void setNowInMilliseconds(long t_ms) {
    indoorslocatorJNI.MockClock_setNowInMilliseconds(nativePtr, this, t_ms);
  }

  public void reset() {
    indoorslocatorJNI.MockClock_reset(nativePtr, this);
  }

  public void setSpeed(double speed) {
    indoorslocatorJNI.MockClock_setSpeed(nativePtr, this, speed);
  }

  public double getSpeed() {
    return indoorslocatorJNI.MockClock_getSpeed(nativePtr, this);
  }

}
