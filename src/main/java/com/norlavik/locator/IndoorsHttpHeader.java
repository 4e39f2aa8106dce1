/*
 * Wraps a native HTTP header object held as a long pointer. Four static getters fetch fixed header
 * instances through indoorslocatorJNI as non-owning wrappers, and getName and the typed equals
 * forward to native code. The Object equals and hashCode compare only the raw pointer.
 */
package com.norlavik.locator;

public class IndoorsHttpHeader {
  private transient long nativePointer;
  protected transient boolean swigCMemOwn;
  
  protected IndoorsHttpHeader(long native_pointer, boolean memory_owned) {
    this.swigCMemOwn = memory_owned;
    nativePointer = native_pointer;
  }

  protected static long getCPtr(IndoorsHttpHeader obj) {
    // A null wrapper maps to pointer 0, which is what the native equals call receives for a
    // missing argument.
    return (obj == null) ? 0 : obj.nativePointer;
  }

  public synchronized void delete() {
    if(nativePointer != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        // Ownership is cleared before throwing, so this call does not zero the pointer; a second
        // delete then finds the flag false and sets the pointer to 0.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      nativePointer = 0;
    }
  }

  public boolean equals(Object O) {
    if(O instanceof IndoorsHttpHeader) {
      return ((IndoorsHttpHeader)O).nativePointer == nativePointer; 
    } else {
      return false;
    }
  }

  public int hashCode() {
    return (int)nativePointer;
  }

  public static IndoorsHttpHeader getAPI_KEY() {
    long cPtr = indoorslocatorJNI.IndoorsHttpHeader_API_KEY_get();
    // A zero pointer yields null; otherwise the wrapper is non-owning, so delete on it skips the
    // throw.
    return (cPtr == 0) ? null : new IndoorsHttpHeader(cPtr, false);
  }

  public static IndoorsHttpHeader getMOBILE_UID() {
    long cPtr = indoorslocatorJNI.IndoorsHttpHeader_MOBILE_UID_get();
    return (cPtr == 0) ? null : new IndoorsHttpHeader(cPtr, false);
  }

  public static IndoorsHttpHeader getREQUEST_UUID() {
    long cPtr = indoorslocatorJNI.IndoorsHttpHeader_REQUEST_UUID_get();
    return (cPtr == 0) ? null : new IndoorsHttpHeader(cPtr, false);
  }

  public static IndoorsHttpHeader getCLIENT_TIME() {
    long cPtr = indoorslocatorJNI.IndoorsHttpHeader_CLIENT_TIME_get();
    return (cPtr == 0) ? null : new IndoorsHttpHeader(cPtr, false);
  }

  public String getName() {
    return indoorslocatorJNI.IndoorsHttpHeader_getName(nativePointer, this);
  }

  /**
   * The overload is chosen at compile time: a.equals(b) with b typed IndoorsHttpHeader goes to
   * native code, while b typed Object uses the pointer comparison above.
   */
  public boolean equals(IndoorsHttpHeader var_h) {
    return indoorslocatorJNI.IndoorsHttpHeader_equals(nativePointer, this, IndoorsHttpHeader.getCPtr(var_h), var_h);
  }
}
