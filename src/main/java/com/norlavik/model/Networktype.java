/*
 * BleScanSource tags its beacon packets BLE; WLAN is the other kind.
 */
package com.norlavik.model;

/**
 * Network kind of a radio packet.
 */
public enum Networktype {
  WLAN,
  BLE
}
