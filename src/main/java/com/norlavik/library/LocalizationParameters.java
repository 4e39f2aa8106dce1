/*
 * Holds optional localization settings as a Serializable bean, so the whole object can travel in a
 * Bundle. The boxed Boolean, Long and Double fields use null for unset, which lets a reader tell
 * an explicit false or zero from no choice. The three ints have no such state.
 */
package com.norlavik.library;

import java.io.Serializable;

/**
 * Tunables of localization, read when it starts. A null (or, for the ints, 0) keeps the core's
 * default.
 */
public class LocalizationParameters implements Serializable {
  /**
   * Because 0 means the core's default, a real threshold of 0 cannot be asked for. The same holds
   * for the two interval ints below.
   */
  private int snapToBeaconThreshold;
  private int positionUpdateInterval;
  private int batchPushInterval;
  private Boolean portalCheckEnabled;
  private Boolean pressureCheckEnabled;
  private Boolean kalmanUsed;
  private Boolean stabilizationFilterUsed;
  /**
   * Boxed so that null can stand for unset. Its unit is not fixed by this class.
   */
  private Long stabilizationFilterTime;
  private Boolean backjumpFilterEnabled;
  private Boolean verboseLoggingEnabled;
  private Boolean deadzoneFilterEnabled;
  private Boolean gpsFallbackFilterEnabled;
  private Boolean batteryReportsEnabled;
  private Boolean accuracyCalculationEnabled;
  /**
   * Kept as a standard deviation. For example, 2.0 m becomes a variance of 4.0 in localization,
   * and null keeps the core's value.
   */
  private Double defaultAccuracy;

  public int getSnapToBeaconThreshold() {
    return snapToBeaconThreshold;
  }

  public int getPositionUpdateInterval() {
    return positionUpdateInterval;
  }

  public int getBatchPushInterval() {
    return batchPushInterval;
  }

  /**
   * Returns the boxed value. Unboxing a null into a boolean throws NullPointerException, so test
   * for null before using it as a primitive.
   */
  public Boolean isPortalCheckEnabled() {
    return portalCheckEnabled;
  }

  public void setPortalCheckEnabled(Boolean portalCheckEnabled) {
    this.portalCheckEnabled = portalCheckEnabled;
  }

  public Boolean isPressureCheckEnabled() {
    return pressureCheckEnabled;
  }

  public void setPressureCheckEnabled(Boolean pressureCheckEnabled) {
    this.pressureCheckEnabled = pressureCheckEnabled;
  }

  public Boolean isKalmanUsed() {
    return kalmanUsed;
  }

  public void setKalmanUsed(Boolean kalmanUsed) {
    this.kalmanUsed = kalmanUsed;
  }

  public Boolean isStabilizationFilterUsed() {
    return stabilizationFilterUsed;
  }

  public void setStabilizationFilterUsed(Boolean stabilizationFilterUsed) {
    this.stabilizationFilterUsed = stabilizationFilterUsed;
  }

  public Long getStabilizationFilterTime() {
    return stabilizationFilterTime;
  }

  public void setStabilizationFilterTime(Long stabilizationFilterTime) {
    this.stabilizationFilterTime = stabilizationFilterTime;
  }

  public Boolean isBackjumpFilterEnabled() {
    return backjumpFilterEnabled;
  }

  public Boolean isVerboseLoggingEnabled() {
    return verboseLoggingEnabled;
  }

  public Boolean isDeadzoneFilterEnabled() {
    return deadzoneFilterEnabled;
  }

  public Boolean isGPSFallbackFilterEnabled() {
    return gpsFallbackFilterEnabled;
  }

  public Boolean isBatteryReportsEnabled() {
    return batteryReportsEnabled;
  }

  public Boolean isAccuracyCalculationEnabled() {
    return accuracyCalculationEnabled;
  }

  /**
   * The standard deviation of a radio position in metres; localization uses its square.
   */
  public Double getDefaultAccuracy() {
    return defaultAccuracy;
  }

  public void setDefaultAccuracy(Double defaultAccuracy) {
    this.defaultAccuracy = defaultAccuracy;
  }
}
