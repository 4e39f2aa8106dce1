/*
 * Holds a native string pointer without owning it; getCPtr turns a null wrapper into pointer 0.
 */
package com.norlavik.locator;

/**
 * Opaque pointer to a native type that has no wrapper of its own.
 */
public class SWIGTYPE_p_std__string {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__string(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_std__string obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
