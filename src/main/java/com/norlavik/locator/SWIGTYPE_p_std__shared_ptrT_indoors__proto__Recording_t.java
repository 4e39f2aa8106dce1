/*
 * Holds a native pointer to a recording so it can be passed back to native calls; it owns nothing
 * and frees nothing.
 */
package com.norlavik.locator;

/**
 * Opaque pointer to a finished recording, which has no wrapper of its own.
 */
public class SWIGTYPE_p_std__shared_ptrT_indoors__proto__Recording_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__shared_ptrT_indoors__proto__Recording_t(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }
}
