/*
 * Constants get swigValue in declaration order from 0, through the nested counter.
 */
package com.norlavik.locator;

/**
 * Why a calibration fetch failed.
 */
public enum ErrorStatus {
  ;

  public final int swigValue() {
    return swigValue;
  }

  private final int swigValue = SwigNext.next++;

  private static class SwigNext {
    private static int next = 0;
  }
}
