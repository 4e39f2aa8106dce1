/*
 * Wraps the native locator, which is built from an InputManager and a CacheManager and driven
 * through start, join, stop and the app pause and resume hooks. Callers can attach location,
 * context and loop-finished listeners, swap the strategy vector, and set parameters, a duty cycle,
 * a clock, a recorder factory and route snapping. Every method forwards the stored pointer with
 * its arguments' pointers to indoorslocatorJNI. delete or finalize frees the native locator when
 * owned.
 */
package com.norlavik.locator;

public class Locator {
  private transient long nativePointer;
  protected transient boolean swigCMemOwn;
  
  protected Locator(long native_pointer, boolean memory_owned) {
    this.swigCMemOwn = memory_owned;
    nativePointer = native_pointer;
  }

  protected static long getCPtr(Locator obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  /**
   * The public constructor takes ownership; a null InputManager is sent as pointer 0.
   */
  public Locator(InputManager var_pm, CacheManager var_cm) {
    this(indoorslocatorJNI.new_Locator(InputManager.getCPtr(var_pm), var_pm, CacheManager.getCPtr(var_cm), var_cm), true);
  }

  public CppVectorOfILocatorStrategyPtrs getStrategies() {
    // The returned vector wrapper is created owning, so deleting it frees the native vector it
    // points to.
    return new CppVectorOfILocatorStrategyPtrs(indoorslocatorJNI.Locator_getStrategies(nativePointer, this), true);
  }

  public void setStrategies(CppVectorOfILocatorStrategyPtrs var_strats) {
    // The new strategy vector is passed by pointer; the Java wrapper keeps its own ownership flag,
    // which this call does not change.
    indoorslocatorJNI.Locator_setStrategies(nativePointer, this, CppVectorOfILocatorStrategyPtrs.getCPtr(var_strats), var_strats);
  }

  public void addListener(ILocationListener var_ll) {
    indoorslocatorJNI.Locator_addListener(nativePointer, this, ILocationListener.getCPtr(var_ll), var_ll);
  }

  public void removeListener(ILocationListener var_ll) {
    indoorslocatorJNI.Locator_removeListener(nativePointer, this, ILocationListener.getCPtr(var_ll), var_ll);
  }

  public void addContextListener(IContextListener var_cl) {
    indoorslocatorJNI.Locator_addContextListener(nativePointer, this, IContextListener.getCPtr(var_cl), var_cl);
  }

  public void removeContextListener(IContextListener var_cl) {
    indoorslocatorJNI.Locator_removeContextListener(nativePointer, this, IContextListener.getCPtr(var_cl), var_cl);
  }

  public void setLoopFinishedListener(LoopFinishedListener var_l) {
    indoorslocatorJNI.Locator_setLoopFinishedListener(nativePointer, this, LoopFinishedListener.getCPtr(var_l), var_l);
  }

  public void enableRouteSnapping(CppVectorOfCoordinate3D var_route) {
    // Route snapping here takes an explicit route of 3D coordinates, while the predefined variants
    // below take none.
    indoorslocatorJNI.Locator_enableRouteSnapping(nativePointer, this, CppVectorOfCoordinate3D.getCPtr(var_route), var_route);
  }

  public void setRouteSnappingThreshold(double var_threshold) {
    indoorslocatorJNI.Locator_setRouteSnappingThreshold(nativePointer, this, var_threshold);
  }

  public void disableRouteSnapping() {
    indoorslocatorJNI.Locator_disableRouteSnapping(nativePointer, this);
  }

  public int getDutyCycle() {
    return indoorslocatorJNI.Locator_getDutyCycle(nativePointer, this);
  }

  public void setDutyCycle(int var_val) {
    indoorslocatorJNI.Locator_setDutyCycle(nativePointer, this, var_val);
  }

  public CppMapOfStringsAndStrings getParameters() {
    // Unlike getStrategies, this wrapper is created with ownership false, so it is treated as not
    // owning the map it points to.
    return new CppMapOfStringsAndStrings(indoorslocatorJNI.Locator_getParameters(nativePointer, this), false);
  }

  public void setParameters(CppMapOfStringsAndStrings var_params) {
    indoorslocatorJNI.Locator_setParameters(nativePointer, this, CppMapOfStringsAndStrings.getCPtr(var_params), var_params);
  }

  public void setParameter(String var_key, String var_value) {
    // Sets a single key and value, whereas setParameters passes a whole map by pointer.
    indoorslocatorJNI.Locator_setParameter(nativePointer, this, var_key, var_value);
  }

  public void forceBuilding(long var_buildingID) {
    indoorslocatorJNI.Locator_forceBuilding(nativePointer, this, var_buildingID);
  }

  public void start() {
    indoorslocatorJNI.Locator_start(nativePointer, this);
  }

  public void join() {
    indoorslocatorJNI.Locator_join(nativePointer, this);
  }

  public void stop(boolean var_force) {
    // stop(boolean) and stop() call two distinct native entry points; the no-argument form is not
    // a Java call to stop(false).
    indoorslocatorJNI.Locator_stop__SWIG_0(nativePointer, this, var_force);
  }

  public void stop() {
    indoorslocatorJNI.Locator_stop__SWIG_1(nativePointer, this);
  }

  public void onAppPause() {
    indoorslocatorJNI.Locator_onAppPause(nativePointer, this);
  }

  public void onAppResume() {
    indoorslocatorJNI.Locator_onAppResume(nativePointer, this);
  }

  public boolean isRunning() {
    return indoorslocatorJNI.Locator_isRunning(nativePointer, this);
  }

  public void setClock(IClock var_clock) {
    // useRealClock is the separate call that needs no clock object.
    indoorslocatorJNI.Locator_setClock(nativePointer, this, IClock.getCPtr(var_clock), var_clock);
  }

  public void useRealClock() {
    indoorslocatorJNI.Locator_useRealClock(nativePointer, this);
  }

  public void enablePredefinedRouteSnapping() {
    indoorslocatorJNI.Locator_enablePredefinedRouteSnapping(nativePointer, this);
  }

  public void setPredefinedRouteSnappingThreshold(double var_threshold) {
    indoorslocatorJNI.Locator_setPredefinedRouteSnappingThreshold(nativePointer, this, var_threshold);
  }

  public void disablePredefinedRouteSnapping() {
    indoorslocatorJNI.Locator_disablePredefinedRouteSnapping(nativePointer, this);
  }

  public boolean isPredefinedRouteSnappingEnabled() {
    return indoorslocatorJNI.Locator_isPredefinedRouteSnappingEnabled(nativePointer, this);
  }

  public void setRecorderFactory(RecorderFactory var_f) {
    indoorslocatorJNI.Locator_setRecorderFactory(nativePointer, this, RecorderFactory.getCPtr(var_f), var_f);
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(nativePointer != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        // Clearing the flag first and zeroing the pointer after means a second delete, including
        // the one finalize makes, finds 0 and does nothing.
        indoorslocatorJNI.delete_Locator(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public boolean equals(Object O) {
    if(O instanceof Locator) {
      return ((Locator)O).nativePointer == nativePointer; 
    } else {
      return false;
    }
  }

  public int hashCode() {
    // Keeps the low 32 bits of the pointer, so two locators whose pointers differ only in the
    // upper 32 bits share a hash but are still unequal.
    return (int)nativePointer;
  }
}
