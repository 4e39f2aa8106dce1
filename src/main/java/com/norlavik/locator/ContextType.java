/*
 * swigValue numbers constants from 0 in declaration order, so that order carries the value passed
 * to native code.
 */
package com.norlavik.locator;

/**
 * Kind of context change reported to an IContextListener.
 */
public enum ContextType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  private final int swigValue = SwigNext.next++;

  private static class SwigNext {
    private static int next = 0;
  }
}
