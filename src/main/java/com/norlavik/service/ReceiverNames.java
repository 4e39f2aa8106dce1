/*
 * Fixed receiver names as static getters; each call returns the same literal, so callers compare
 * them with equals.
 */
package com.norlavik.service;

/**
 * Names of the radio receivers reported to the core.
 */
public final class ReceiverNames {
  private ReceiverNames() {
  }

  /** A receiver whose scans are requested from the platform. */
  public static String getPlatformScanName() {
    return "platform-scans";
  }

  /** A receiver whose source scans by itself. */
  public static String getNoScanName() {
    return "no-scans";
  }
}
