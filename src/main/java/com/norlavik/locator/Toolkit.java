/*
 * Wraps a native toolkit built from a NetworkManager and owned by this wrapper. Login and
 * application listing are forwarded to indoorstoolkitJNI with the stored native address.
 */
package com.norlavik.locator;

public class Toolkit {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Toolkit(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Toolkit obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorstoolkitJNI.delete_Toolkit(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof Toolkit)
      equal = (((Toolkit) obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  /**
   * The cast keeps only the low 32 bits of the address, so wrappers equal by address always share
   * a hash. For example, address 0x100000010 gives 16.
   */
  public int hashCode() {
    return (int) swigCPtr;
  }

  public Toolkit(NetworkManager networkManager) {
    this(indoorstoolkitJNI.new_Toolkit(NetworkManager.getCPtr(networkManager), networkManager), true);
  }

  public LoginResult login(String userName, String pass) {
    return LoginResult.swigToEnum(indoorstoolkitJNI.Toolkit_login(swigCPtr, this, userName, pass));
  }

  /**
   * Each call builds a new owning wrapper, so every returned vector is released on its own by its
   * delete or finalize.
   */
  public CppVectorOfApplications getApplications() {
    return new CppVectorOfApplications(indoorstoolkitJNI.Toolkit_getApplications(swigCPtr, this), true);
  }

}
