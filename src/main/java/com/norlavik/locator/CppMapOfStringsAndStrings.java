/*
 * Non-owning view of a native string map. Lookups pass the stored address to indoorslocatorJNI,
 * and the Java object itself frees nothing.
 */
package com.norlavik.locator;

/**
 * Parameters of a Locator (std::map<std::string, std::string>).
 */
public class CppMapOfStringsAndStrings {
  private transient long nativePtr;

  protected CppMapOfStringsAndStrings(long cPtr, boolean cMemoryOwn) {
    nativePtr = cPtr;
  }

  protected static long getCPtr(CppMapOfStringsAndStrings obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * A key that is not in the map throws IndexOutOfBoundsException, like SWIG's std::map get.
   */
  public String get(String key) {
    return indoorslocatorJNI.CppMapOfStringsAndStrings_get(nativePtr, this, key);
  }
}
