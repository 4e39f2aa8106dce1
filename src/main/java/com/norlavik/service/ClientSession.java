/*
 * One client's set of location-listener Messengers; a copy-on-write set lets publishing iterate
 * over it while listeners are added or removed.
 */
package com.norlavik.service;

import android.os.Messenger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A bound client of the LocationService and the location listeners it registered.
 */
public class ClientSession {
  public final Set<Messenger> listeners = new CopyOnWriteArraySet<>();
}
