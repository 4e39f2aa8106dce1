/*
 * Exposes typed native static values such as booleans, ints, longs and doubles through static
 * getters, and wraps a native object with the same ownership handling as LocatorParams. No getter
 * has a setter or a Java cache, so every read crosses JNI.
 */
package com.norlavik.locator;

public class LocatorParamsDefault {
  /**
   * Set while this wrapper must free its native object, and cleared by delete before the native
   * free.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Zero after delete, which equals, hashCode and getCPtr all observe.
   */
  private transient long nativePtr;

  /**
   * Adopts an existing address; cMemoryOwn decides whether delete will free it.
   */
  protected LocatorParamsDefault(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * A null wrapper maps to address 0 for native calls.
   */
  protected static long getCPtr(LocatorParamsDefault obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Falls back to delete when the owner never called it, at a time the garbage collector chooses.
   */
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * The synchronized check and flag reset keep delete_LocatorParamsDefault to a single call per
   * native object. Non-owning wrappers are only zeroed.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_LocatorParamsDefault(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Equal exactly when both wrappers hold the same native address, including two deleted ones at
   * 0.
   */
  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof LocatorParamsDefault)
      equal = ((LocatorParamsDefault) obj).nativePtr == this.nativePtr;
    return equal;
  }

  /**
   * Truncates the address to its low 32 bits; the result drops to 0 after delete.
   */
  @Override
  public int hashCode() {
    return (int) this.nativePtr;
  }

  /**
   * Each of these static getters returns the Java type of its native value and has no setter, so
   * Java can only read it. LocatorParams offers String getters under many of the same names.
   */
  public static boolean getKClampAccuracyEnabled() {
    return indoorslocatorJNI.LocatorParamsDefault_kClampAccuracyEnabled_get();
  }

  public static double getKTXStatisticsGeneratorWeighterOffset() {
    return indoorslocatorJNI.LocatorParamsDefault_kTXStatisticsGeneratorWeighterOffset_get();
  }

  public static double getKTXStatisticsGeneratorWeighterSteepness() {
    return indoorslocatorJNI.LocatorParamsDefault_kTXStatisticsGeneratorWeighterSteepness_get();
  }

  public static boolean getKDeadZoneFilterEnabled() {
    return indoorslocatorJNI.LocatorParamsDefault_kDeadZoneFilterEnabled_get();
  }

  public static boolean getKBackJumpFilterEnabled() {
    return indoorslocatorJNI.LocatorParamsDefault_kBackJumpFilterEnabled_get();
  }

  /**
   * LocatorParams has no getter of this exact name; its String getter is getKEnableGPSFallback.
   */
  public static boolean getKGpsFallbackFilterEnabled() {
    return indoorslocatorJNI.LocatorParamsDefault_kGpsFallbackFilterEnabled_get();
  }

  public static long getKGPSFallbackThreshold() {
    return indoorslocatorJNI.LocatorParamsDefault_kGPSFallbackThreshold_get();
  }

  public static double getKGPSAccuracyThreshold() {
    return indoorslocatorJNI.LocatorParamsDefault_kGPSAccuracyThreshold_get();
  }

  public static double getKAccuracyConfidence() {
    return indoorslocatorJNI.LocatorParamsDefault_kAccuracyConfidence_get();
  }

  public static double getKAccuracyScaling() {
    return indoorslocatorJNI.LocatorParamsDefault_kAccuracyScaling_get();
  }

  public static int getKRadioLocator() {
    return indoorslocatorJNI.LocatorParamsDefault_kRadioLocator_get();
  }

  public static long getKFlipWifiPreselectedPoints() {
    return indoorslocatorJNI.LocatorParamsDefault_kFlipWifiPreselectedPoints_get();
  }

  public static long getKFlipWifiRelevantPoints() {
    return indoorslocatorJNI.LocatorParamsDefault_kFlipWifiRelevantPoints_get();
  }

  public static long getKFlipBlePreselectedPoints() {
    return indoorslocatorJNI.LocatorParamsDefault_kFlipBlePreselectedPoints_get();
  }

  public static long getKFlipBleRelevantPoints() {
    return indoorslocatorJNI.LocatorParamsDefault_kFlipBleRelevantPoints_get();
  }

  public static boolean getKPdrRelativeYaw() {
    return indoorslocatorJNI.LocatorParamsDefault_kPdrRelativeYaw_get();
  }

  public static boolean getKPdrDoUserDirection() {
    return indoorslocatorJNI.LocatorParamsDefault_kPdrDoUserDirection_get();
  }

  public static double getKPdrMinAmplitude() {
    return indoorslocatorJNI.LocatorParamsDefault_kPdrMinAmplitude_get();
  }

  public static boolean getKPdrUseOsYaw() {
    return indoorslocatorJNI.LocatorParamsDefault_kPdrUseOsYaw_get();
  }

  public static int getKKalmanFilter() {
    return indoorslocatorJNI.LocatorParamsDefault_kKalmanFilter_get();
  }

  public static double getKGkfSmoothingStationary() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfSmoothingStationary_get();
  }

  public static double getKGkfSmoothingMovement() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfSmoothingMovement_get();
  }

  public static double getKGkfSmoothingWalking() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfSmoothingWalking_get();
  }

  public static double getKGkfMinInterval() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfMinInterval_get();
  }

  public static boolean getKGkfStepPropagation() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfStepPropagation_get();
  }

  public static boolean getKGkfPathSnap() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfPathSnap_get();
  }

  public static long getKGkfForwardStages() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfForwardStages_get();
  }

  public static long getKGkfBackwardStages() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfBackwardStages_get();
  }

  public static double getKGkfMaxUpdateDistance() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfMaxUpdateDistance_get();
  }

  public static double getKGkfMaxUpdateHeadingOffset() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfMaxUpdateHeadingOffset_get();
  }

  public static double getKGkfMaxUpdateLengthAlpha() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfMaxUpdateLengthAlpha_get();
  }

  public static double getKGkfEstimateTimeout() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfEstimateTimeout_get();
  }

  public static double getKGkfPropagateTimeout() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfPropagateTimeout_get();
  }

  public static boolean getKGkfFeedHeadingOffset() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfFeedHeadingOffset_get();
  }

  public static double getKGkfWarmupSmoothing() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfWarmupSmoothing_get();
  }

  public static double getKGkfWarmupHOEGoal() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfWarmupHOEGoal_get();
  }

  public static double getKGkfWarmupLAGoal() {
    return indoorslocatorJNI.LocatorParamsDefault_kGkfWarmupLAGoal_get();
  }

  public static boolean getKStabilizationFilterEnabled() {
    return indoorslocatorJNI.LocatorParamsDefault_kStabilizationFilterEnabled_get();
  }

  public static long getKContextDetectionFilterMovementSearchRange() {
    return indoorslocatorJNI.LocatorParamsDefault_kContextDetectionFilterMovementSearchRange_get();
  }

  public static boolean getKPortalCheckEnabled() {
    return indoorslocatorJNI.LocatorParamsDefault_kPortalCheckEnabled_get();
  }

  public static boolean getKPressureCheckEnabled() {
    return indoorslocatorJNI.LocatorParamsDefault_kPressureCheckEnabled_get();
  }

  public static double getKFloorChangeFilterPortalDistance() {
    return indoorslocatorJNI.LocatorParamsDefault_kFloorChangeFilterPortalDistance_get();
  }

  public static boolean getKVerboseLoggingEnabled() {
    return indoorslocatorJNI.LocatorParamsDefault_kVerboseLoggingEnabled_get();
  }

  public static boolean getKBatteryReportsEnabled() {
    return indoorslocatorJNI.LocatorParamsDefault_kBatteryReportsEnabled_get();
  }

  public static boolean getKAccuracyCalculationEnabled() {
    return indoorslocatorJNI.LocatorParamsDefault_kAccuracyCalculationEnabled_get();
  }

  public static double getKDefaultRadioPositionVar() {
    return indoorslocatorJNI.LocatorParamsDefault_kDefaultRadioPositionVar_get();
  }

  /**
   * Creates and owns a native object that delete or finalization frees, although every accessor in
   * this class is static.
   */
  public LocatorParamsDefault() {
    this(indoorslocatorJNI.new_LocatorParamsDefault(), true);
  }

}
