/*
 * Wraps a native parameters object and a set of native static values behind Java methods that each
 * call straight into indoorslocatorJNI. An instance holds only a native address and an ownership
 * flag. The public constructor allocates and owns a native object, and delete or finalization
 * frees it at most once. Every static accessor keeps no Java copy, so each call crosses JNI and
 * sees whatever the native side holds at that moment; the String getters are read-only, while the
 * six values near the end also have setters.
 */
package com.norlavik.locator;

public class LocatorParams {
  /**
   * True while this wrapper is responsible for freeing the native object. delete clears it before
   * freeing, so the native delete runs at most once even if delete is called again or finalize
   * runs later.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address, or 0 once delete has run; getCPtr then hands 0 to native code.
   */
  private transient long nativePtr;

  /**
   * Wraps an existing native address without allocating. Pass cMemoryOwn false when something else
   * frees that object, or true to make this wrapper free it, as the public constructor does.
   */
  protected LocatorParams(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Unwraps a wrapper for JNI calls: a null wrapper becomes address 0, and so does a deleted one.
   */
  protected static long getCPtr(LocatorParams obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Lets garbage collection release an owned native object that was never deleted explicitly by
   * delegating to delete, which does nothing for an already deleted wrapper. Finalization runs at
   * no fixed time, so call delete directly when the native memory must be freed promptly.
   */
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized on this wrapper so two threads, or a caller and the finalizer, cannot both pass
   * the nonzero check and free twice. The address is zeroed even for a non-owning wrapper, so
   * after delete every wrapper reports 0 whether it owned the memory or not.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        // Clearing the flag first means that if the native call throws, a later delete only zeroes
        // the address and never frees twice.
        swigCMemOwn = false;
        indoorslocatorJNI.delete_LocatorParams(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Compares native addresses, not Java identity: two wrappers around one address are equal, null
   * fails the instanceof test and gives false, and any two deleted wrappers are equal because both
   * hold 0.
   */
  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof LocatorParams)
      equal = ((LocatorParams) obj).nativePtr == this.nativePtr;
    return equal;
  }

  /**
   * Keeps only the low 32 bits of the address, which stays consistent with equals; for example
   * 0x100000010 and 0x10 both hash to 16 yet are not equal. The hash becomes 0 after delete, so a
   * wrapper put into a hash set before delete is not found there afterwards.
   */
  @Override
  public int hashCode() {
    return (int) this.nativePtr;
  }

  /**
   * Like every getter down to getKDefaultRadioPositionVar, it reads a native static String with no
   * Java cache and has no setter, so Java code can read but not change it. The writer-path and
   * recording-path getters have no same-named counterpart in LocatorParamsDefault.
   */
  public static String getKRadioDataWriterPath() {
    return indoorslocatorJNI.LocatorParams_kRadioDataWriterPath_get();
  }

  public static String getKSensorDataAccelerationWriterPath() {
    return indoorslocatorJNI.LocatorParams_kSensorDataAccelerationWriterPath_get();
  }

  public static String getKSensorDataRotationEulerWriterPath() {
    return indoorslocatorJNI.LocatorParams_kSensorDataRotationEulerWriterPath_get();
  }

  public static String getKSensorDataStepDetectorWriterPath() {
    return indoorslocatorJNI.LocatorParams_kSensorDataStepDetectorWriterPath_get();
  }

  public static String getKLocationWriterPath() {
    return indoorslocatorJNI.LocatorParams_kLocationWriterPath_get();
  }

  public static String getKLocatorRecordingPath() {
    return indoorslocatorJNI.LocatorParams_kLocatorRecordingPath_get();
  }

  public static String getKProximityThreshold() {
    return indoorslocatorJNI.LocatorParams_kProximityThreshold_get();
  }

  public static String getKStrictAvoidDeadzoneFilter() {
    return indoorslocatorJNI.LocatorParams_kStrictAvoidDeadzoneFilter_get();
  }

  public static String getKFOVSigma() {
    return indoorslocatorJNI.LocatorParams_kFOVSigma_get();
  }

  public static String getKFOVGamma() {
    return indoorslocatorJNI.LocatorParams_kFOVGamma_get();
  }

  public static String getKEnableFOV() {
    return indoorslocatorJNI.LocatorParams_kEnableFOV_get();
  }

  public static String getKAccuracyFilterVariance() {
    return indoorslocatorJNI.LocatorParams_kAccuracyFilterVariance_get();
  }

  public static String getKAccuracyFilterIterations() {
    return indoorslocatorJNI.LocatorParams_kAccuracyFilterIterations_get();
  }

  public static String getKOverscanTime() {
    return indoorslocatorJNI.LocatorParams_kOverscanTime_get();
  }

  public static String getKEmulatedScanRate() {
    return indoorslocatorJNI.LocatorParams_kEmulatedScanRate_get();
  }

  /**
   * Not to be confused with LocatorParamsDefault.getKDeadZoneFilterEnabled, a differently named
   * boolean getter.
   */
  public static String getKEnableDeadZoneFilter() {
    return indoorslocatorJNI.LocatorParams_kEnableDeadZoneFilter_get();
  }

  public static String getKStabilizationSignificantRange() {
    return indoorslocatorJNI.LocatorParams_kStabilizationSignificantRange_get();
  }

  public static String getKStabilizationSignificantRangeNotMoving() {
    return indoorslocatorJNI.LocatorParams_kStabilizationSignificantRangeNotMoving_get();
  }

  public static String getKForceLoadAllClusters() {
    return indoorslocatorJNI.LocatorParams_kForceLoadAllClusters_get();
  }

  public static String getKSnapToBeaconThreshold() {
    return indoorslocatorJNI.LocatorParams_kSnapToBeaconThreshold_get();
  }

  public static String getKForceMapLocationMode() {
    return indoorslocatorJNI.LocatorParams_kForceMapLocationMode_get();
  }

  public static String getKForceMapLocationModeNone() {
    return indoorslocatorJNI.LocatorParams_kForceMapLocationModeNone_get();
  }

  public static String getKForceMapLocationModeAlways() {
    return indoorslocatorJNI.LocatorParams_kForceMapLocationModeAlways_get();
  }

  public static String getKForceMapLocationModeImprovement() {
    return indoorslocatorJNI.LocatorParams_kForceMapLocationModeImprovement_get();
  }

  public static String getKEnableGPSFallback() {
    return indoorslocatorJNI.LocatorParams_kEnableGPSFallback_get();
  }

  /**
   * Returns String, while LocatorParamsDefault.getKGPSFallbackThreshold returns long. For every
   * getter name the two classes share, such as getKAccuracyConfidence or getKGkfForwardStages,
   * this class returns String and LocatorParamsDefault returns boolean, int, long or double.
   */
  public static String getKGPSFallbackThreshold() {
    return indoorslocatorJNI.LocatorParams_kGPSFallbackThreshold_get();
  }

  public static String getKGPSAccuracyThreshold() {
    return indoorslocatorJNI.LocatorParams_kGPSAccuracyThreshold_get();
  }

  public static String getKGPSFloorLevel() {
    return indoorslocatorJNI.LocatorParams_kGPSFloorLevel_get();
  }

  public static String getKRecordingServerBaseUrl() {
    return indoorslocatorJNI.LocatorParams_kRecordingServerBaseUrl_get();
  }

  public static String getKClampAccuracyEnabled() {
    return indoorslocatorJNI.LocatorParams_kClampAccuracyEnabled_get();
  }

  public static String getKTXStatisticsGeneratorWeighterOffset() {
    return indoorslocatorJNI.LocatorParams_kTXStatisticsGeneratorWeighterOffset_get();
  }

  public static String getKTXStatisticsGeneratorWeighterSteepness() {
    return indoorslocatorJNI.LocatorParams_kTXStatisticsGeneratorWeighterSteepness_get();
  }

  public static String getKAccuracyConfidence() {
    return indoorslocatorJNI.LocatorParams_kAccuracyConfidence_get();
  }

  public static String getKAccuracyScaling() {
    return indoorslocatorJNI.LocatorParams_kAccuracyScaling_get();
  }

  public static String getKRadioLocator() {
    return indoorslocatorJNI.LocatorParams_kRadioLocator_get();
  }

  public static String getKFlipWifiPreselectedPoints() {
    return indoorslocatorJNI.LocatorParams_kFlipWifiPreselectedPoints_get();
  }

  public static String getKFlipWifiRelevantPoints() {
    return indoorslocatorJNI.LocatorParams_kFlipWifiRelevantPoints_get();
  }

  public static String getKFlipBlePreselectedPoints() {
    return indoorslocatorJNI.LocatorParams_kFlipBlePreselectedPoints_get();
  }

  public static String getKFlipBleRelevantPoints() {
    return indoorslocatorJNI.LocatorParams_kFlipBleRelevantPoints_get();
  }

  public static String getKPdrRelativeYaw() {
    return indoorslocatorJNI.LocatorParams_kPdrRelativeYaw_get();
  }

  public static String getKPdrDoUserDirection() {
    return indoorslocatorJNI.LocatorParams_kPdrDoUserDirection_get();
  }

  public static String getKPdrMinAmplitude() {
    return indoorslocatorJNI.LocatorParams_kPdrMinAmplitude_get();
  }

  public static String getKPdrUseOsYaw() {
    return indoorslocatorJNI.LocatorParams_kPdrUseOsYaw_get();
  }

  public static String getKKalmanFilter() {
    return indoorslocatorJNI.LocatorParams_kKalmanFilter_get();
  }

  public static String getKGkfSmoothingStationary() {
    return indoorslocatorJNI.LocatorParams_kGkfSmoothingStationary_get();
  }

  public static String getKGkfSmoothingMovement() {
    return indoorslocatorJNI.LocatorParams_kGkfSmoothingMovement_get();
  }

  public static String getKGkfSmoothingWalking() {
    return indoorslocatorJNI.LocatorParams_kGkfSmoothingWalking_get();
  }

  public static String getKGkfMinInterval() {
    return indoorslocatorJNI.LocatorParams_kGkfMinInterval_get();
  }

  public static String getKGkfStepPropagation() {
    return indoorslocatorJNI.LocatorParams_kGkfStepPropagation_get();
  }

  public static String getKGkfPathSnap() {
    return indoorslocatorJNI.LocatorParams_kGkfPathSnap_get();
  }

  public static String getKGkfForwardStages() {
    return indoorslocatorJNI.LocatorParams_kGkfForwardStages_get();
  }

  public static String getKGkfBackwardStages() {
    return indoorslocatorJNI.LocatorParams_kGkfBackwardStages_get();
  }

  public static String getKGkfMaxUpdateDistance() {
    return indoorslocatorJNI.LocatorParams_kGkfMaxUpdateDistance_get();
  }

  public static String getKGkfMaxUpdateHeadingOffset() {
    return indoorslocatorJNI.LocatorParams_kGkfMaxUpdateHeadingOffset_get();
  }

  public static String getKGkfMaxUpdateLengthAlpha() {
    return indoorslocatorJNI.LocatorParams_kGkfMaxUpdateLengthAlpha_get();
  }

  public static String getKGkfEstimateTimeout() {
    return indoorslocatorJNI.LocatorParams_kGkfEstimateTimeout_get();
  }

  public static String getKGkfPropagateTimeout() {
    return indoorslocatorJNI.LocatorParams_kGkfPropagateTimeout_get();
  }

  public static String getKGkfFeedHeadingOffset() {
    return indoorslocatorJNI.LocatorParams_kGkfFeedHeadingOffset_get();
  }

  public static String getKGkfWarmupSmoothing() {
    return indoorslocatorJNI.LocatorParams_kGkfWarmupSmoothing_get();
  }

  public static String getKGkfWarmupHOEGoal() {
    return indoorslocatorJNI.LocatorParams_kGkfWarmupHOEGoal_get();
  }

  public static String getKGkfWarmupLAGoal() {
    return indoorslocatorJNI.LocatorParams_kGkfWarmupLAGoal_get();
  }

  /**
   * LocatorParamsDefault has no getter of this name; its boolean getKStabilizationFilterEnabled is
   * a separate method.
   */
  public static String getKUseStabilizationFilter() {
    return indoorslocatorJNI.LocatorParams_kUseStabilizationFilter_get();
  }

  public static String getKContextDetectionFilterMovementSearchRange() {
    return indoorslocatorJNI.LocatorParams_kContextDetectionFilterMovementSearchRange_get();
  }

  public static String getKSimulationFilePath() {
    return indoorslocatorJNI.LocatorParams_kSimulationFilePath_get();
  }

  public static String getKSlamServerUrl() {
    return indoorslocatorJNI.LocatorParams_kSlamServerUrl_get();
  }

  /**
   * Lower-case j here, while LocatorParamsDefault.getKBackJumpFilterEnabled uses an upper-case J;
   * Java names are case-sensitive, so these are distinct methods.
   */
  public static String getKBackjumpFilterEnabled() {
    return indoorslocatorJNI.LocatorParams_kBackjumpFilterEnabled_get();
  }

  public static String getKFloorChangeFilterPortalDistance() {
    return indoorslocatorJNI.LocatorParams_kFloorChangeFilterPortalDistance_get();
  }

  public static String getKPortalCheckEnabled() {
    return indoorslocatorJNI.LocatorParams_kPortalCheckEnabled_get();
  }

  public static String getKPressureCheckEnabled() {
    return indoorslocatorJNI.LocatorParams_kPressureCheckEnabled_get();
  }

  public static String getKProximityServerBeaconsUrl() {
    return indoorslocatorJNI.LocatorParams_kProximityServerBeaconsUrl_get();
  }

  public static String getKPressureVarianceThreshold() {
    return indoorslocatorJNI.LocatorParams_kPressureVarianceThreshold_get();
  }

  public static String getKPressureSensorBufferSize() {
    return indoorslocatorJNI.LocatorParams_kPressureSensorBufferSize_get();
  }

  public static String getKVerboseLoggingEnabled() {
    return indoorslocatorJNI.LocatorParams_kVerboseLoggingEnabled_get();
  }

  public static String getKBatteryReportsEnabled() {
    return indoorslocatorJNI.LocatorParams_kBatteryReportsEnabled_get();
  }

  public static String getKAccuracyCalculationEnabled() {
    return indoorslocatorJNI.LocatorParams_kAccuracyCalculationEnabled_get();
  }

  public static String getKDefaultRadioPositionVar() {
    return indoorslocatorJNI.LocatorParams_kDefaultRadioPositionVar_get();
  }

  /**
   * First of six static get/set pairs. The JNI calls take no instance address, so a value set here
   * does not belong to any LocatorParams object, and Java adds no locking between a set and a get.
   */
  public static void setKLoadTiles(boolean value) {
    indoorslocatorJNI.LocatorParams_kLoadTiles_set(value);
  }

  public static boolean getKLoadTiles() {
    return indoorslocatorJNI.LocatorParams_kLoadTiles_get();
  }

  /**
   * The only String setter; the argument reaches native code without any null or content check
   * here.
   */
  public static void setKServerInstance(String value) {
    indoorslocatorJNI.LocatorParams_kServerInstance_set(value);
  }

  public static String getKServerInstance() {
    return indoorslocatorJNI.LocatorParams_kServerInstance_get();
  }

  public static void setKUseDebugStream(boolean value) {
    indoorslocatorJNI.LocatorParams_kUseDebugStream_set(value);
  }

  public static boolean getKUseDebugStream() {
    return indoorslocatorJNI.LocatorParams_kUseDebugStream_get();
  }

  public static void setKDebugStatsForQtCreator(boolean value) {
    indoorslocatorJNI.LocatorParams_kDebugStatsForQtCreator_set(value);
  }

  public static boolean getKDebugStatsForQtCreator() {
    return indoorslocatorJNI.LocatorParams_kDebugStatsForQtCreator_get();
  }

  public static void setKDebugRecordings(boolean value) {
    indoorslocatorJNI.LocatorParams_kDebugRecordings_set(value);
  }

  public static boolean getKDebugRecordings() {
    return indoorslocatorJNI.LocatorParams_kDebugRecordings_get();
  }

  public static void setKUploadPositions(boolean value) {
    indoorslocatorJNI.LocatorParams_kUploadPositions_set(value);
  }

  public static boolean getKUploadPositions() {
    return indoorslocatorJNI.LocatorParams_kUploadPositions_get();
  }

  /**
   * Allocates a fresh native object and marks it owned, so delete or finalization frees it. Every
   * parameter accessor is static, so such an instance offers only equals, hashCode and delete.
   */
  public LocatorParams() {
    this(indoorslocatorJNI.new_LocatorParams(), true);
  }

}
