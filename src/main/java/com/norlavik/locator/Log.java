/*
 * Forwards logging setup and log messages to native code through static methods that keep no Java
 * state. Instances carry only the native address and ownership handling shared with LocatorParams.
 */
package com.norlavik.locator;

public class Log {
  protected transient boolean swigCMemOwn;
  private transient long nativePtr;

  protected Log(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(Log obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Frees the owned native object at most once and zeroes the address for every wrapper.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_Log(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof Log)
      equal = ((Log) obj).nativePtr == this.nativePtr;
    return equal;
  }

  @Override
  public int hashCode() {
    return (int) this.nativePtr;
  }

  public static void init() {
    indoorslocatorJNI.Log_init();
  }

  public static void setLogToStdErr(boolean to_stderr) {
    indoorslocatorJNI.Log_setLogToStdErr(to_stderr);
  }

  public static void setStdErrThreshold(long new_threshold) {
    indoorslocatorJNI.Log_setStdErrThreshold(new_threshold);
  }

  public static void setMinLogLevel(long new_threshold) {
    indoorslocatorJNI.Log_setMinLogLevel(new_threshold);
  }

  /**
   * The directory string is passed to native code unchanged.
   */
  public static void setLogDir(String new_threshold) {
    indoorslocatorJNI.Log_setLogDir(new_threshold);
  }

  public static void setVerboseLevel(long new_threshold) {
    indoorslocatorJNI.Log_setVerboseLevel(new_threshold);
  }

  /**
   * The filename and line are sent exactly as the caller supplies them; nothing here fills them in
   * from the Java stack. The same holds for info, warning and error.
   */
  public static void debug(String filename, int line, String message) {
    indoorslocatorJNI.Log_debug(filename, line, message);
  }

  public static void info(String filename, int line, String message) {
    indoorslocatorJNI.Log_info(filename, line, message);
  }

  public static void warning(String filename, int line, String message) {
    indoorslocatorJNI.Log_warning(filename, line, message);
  }

  public static void error(String filename, int line, String message) {
    indoorslocatorJNI.Log_error(filename, line, message);
  }

  /**
   * Allocates an owned native object that delete or finalization will free.
   */
  public Log() {
    this(indoorslocatorJNI.new_Log(), true);
  }

}
