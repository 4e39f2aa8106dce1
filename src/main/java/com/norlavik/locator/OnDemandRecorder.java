/*
 * Controls a native recorder through the indoorstoolkitJNI bridge. A listener and metadata are set
 * up first, start and stop control recording, and finish, finish_pb or cancel end it. finish_pb
 * and getAvailableData return new wrappers created as owners. The nested AvailableData holds six
 * boolean fields, each read and written through native calls.
 */
package com.norlavik.locator;

public class OnDemandRecorder {
  private transient long nativePtr;
  /**
   * This flag is private, unlike the protected ownership flag in the other wrappers, so subclasses
   * cannot change ownership directly.
   */
  private transient boolean ownsCMem;

  protected OnDemandRecorder(long cPtr, boolean cMemoryOwn) {
    ownsCMem = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(OnDemandRecorder obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: the owner flag is cleared before the native delete and the
   * address is zeroed after it, so a second call or finalize does nothing.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (ownsCMem) {
        ownsCMem = false;
        indoorstoolkitJNI.delete_OnDemandRecorder(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof OnDemandRecorder) {
      return ((OnDemandRecorder) o).nativePtr == this.nativePtr;
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return (int)this.nativePtr;
  }

  public void setListener(IOnDemandRecorderListener listener) {
    indoorstoolkitJNI.OnDemandRecorder_setListener(nativePtr, this, IOnDemandRecorderListener.getCPtr(listener), listener);
  }

  public void addMetadata(String key, String value) {
    // Key and value strings are handed to native code as given.
    indoorstoolkitJNI.OnDemandRecorder_addMetadata(nativePtr, this, key, value);
  }

  /**
   * val is passed only by address, so any value found goes into that native string rather than a
   * Java String; the boolean is the native result.
   */
  public boolean getMetadata(String key, SWIGTYPE_p_std__string val) {
    return indoorstoolkitJNI.OnDemandRecorder_getMetadata(nativePtr, this, key, SWIGTYPE_p_std__string.getCPtr(val));
  }

  public void start() {
    indoorstoolkitJNI.OnDemandRecorder_start(nativePtr, this);
  }

  public void stop() {
    indoorstoolkitJNI.OnDemandRecorder_stop(nativePtr, this);
  }

  public void finish() {
    indoorstoolkitJNI.OnDemandRecorder_finish__SWIG_0(nativePtr, this);
  }

  /**
   * Same as finish() but also passes msgId through to native code.
   */
  public void finish(long msgId) {
    indoorstoolkitJNI.OnDemandRecorder_finish__SWIG_1(nativePtr, this, msgId);
  }

  public SWIGTYPE_p_std__shared_ptrT_indoors__proto__Recording_t finish_pb(long msgId) {
    // Each call wraps a new native address with ownership argument true, so the result is separate
    // from this recorder's wrapper.
    return new SWIGTYPE_p_std__shared_ptrT_indoors__proto__Recording_t(indoorstoolkitJNI.OnDemandRecorder_finish_pb(nativePtr, this, msgId), true);
  }

  public void cancel() {
    indoorstoolkitJNI.OnDemandRecorder_cancel(nativePtr, this);
  }

  public AvailableData getAvailableData() {
    // The result is created with ownership true, so calling delete on it frees its native data
    // through delete_OnDemandRecorder_AvailableData.
    return new AvailableData(indoorstoolkitJNI.OnDemandRecorder_getAvailableData(nativePtr, this), true);
  }

  public void setRadioTypeEnabled(RadioType radioType, boolean enabled) {
    // A null radioType throws NullPointerException in swigValue() before anything reaches native
    // code.
    indoorstoolkitJNI.OnDemandRecorder_setRadioTypeEnabled(nativePtr, this, radioType.swigValue(), enabled);
  }

  public String getRandomId() {
    return indoorstoolkitJNI.OnDemandRecorder_getRandomId(nativePtr, this);
  }

  /**
   * Wraps a native struct of six boolean fields and has its own ownership flag and delete,
   * independent of the recorder.
   */
  static public class AvailableData {
    private transient long nativePtr;
    protected transient boolean swigCMemOwn;

    protected AvailableData(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      nativePtr = cPtr;
    }

    protected static long getCPtr(AvailableData obj) {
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
          indoorstoolkitJNI.delete_OnDemandRecorder_AvailableData(nativePtr);
        }
        nativePtr = 0;
      }
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof AvailableData) {
        return ((AvailableData) o).nativePtr == this.nativePtr;
      }
      else {
        return false;
      }
    }

    @Override
    public int hashCode() {
      return (int)this.nativePtr;
    }

    public void setRadio_data_available(boolean value) {
      indoorstoolkitJNI.OnDemandRecorder_AvailableData_radio_data_available_set(nativePtr, this, value);
    }

    public boolean getRadio_data_available() {
      return indoorstoolkitJNI.OnDemandRecorder_AvailableData_radio_data_available_get(nativePtr, this);
    }

    public void setGround_truth_available(boolean value) {
      indoorstoolkitJNI.OnDemandRecorder_AvailableData_ground_truth_available_set(nativePtr, this, value);
    }

    public boolean getGround_truth_available() {
      return indoorstoolkitJNI.OnDemandRecorder_AvailableData_ground_truth_available_get(nativePtr, this);
    }

    public void setRotation_data_available(boolean value) {
      indoorstoolkitJNI.OnDemandRecorder_AvailableData_rotation_data_available_set(nativePtr, this, value);
    }

    public boolean getRotation_data_available() {
      return indoorstoolkitJNI.OnDemandRecorder_AvailableData_rotation_data_available_get(nativePtr, this);
    }

    public void setSteps_available(boolean value) {
      indoorstoolkitJNI.OnDemandRecorder_AvailableData_steps_available_set(nativePtr, this, value);
    }

    public boolean getSteps_available() {
      return indoorstoolkitJNI.OnDemandRecorder_AvailableData_steps_available_get(nativePtr, this);
    }

    public void setAcceleration_available(boolean value) {
      indoorstoolkitJNI.OnDemandRecorder_AvailableData_acceleration_available_set(nativePtr, this, value);
    }

    public boolean getAcceleration_available() {
      return indoorstoolkitJNI.OnDemandRecorder_AvailableData_acceleration_available_get(nativePtr, this);
    }

    /**
     * all_available is stored like the other five fields; nothing here derives it from them.
     */
    public void setAll_available(boolean value) {
      indoorstoolkitJNI.OnDemandRecorder_AvailableData_all_available_set(nativePtr, this, value);
    }

    public boolean getAll_available() {
      return indoorstoolkitJNI.OnDemandRecorder_AvailableData_all_available_get(nativePtr, this);
    }

    /**
     * Creates a fresh native struct owned by this wrapper.
     */
    public AvailableData() {
      this(indoorstoolkitJNI.new_OnDemandRecorder_AvailableData(), true);
    }

  }

}
