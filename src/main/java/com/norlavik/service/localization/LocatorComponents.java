/*
 * Carries the native input objects, together with the context, from whoever creates them to a
 * localization task, which reads them through the getters. It keeps no state of its own: each
 * getter returns the very reference passed to the constructor, so every holder shares the same
 * objects. Nothing is checked for null, so a null argument surfaces only when a holder uses it.
 */
package com.norlavik.service.localization;

import android.content.Context;

import com.norlavik.locator.InformationHub;
import com.norlavik.locator.InputManager;
import com.norlavik.locator.RecorderFactory;
import com.norlavik.locator.ToolkitRecorderFactory;
import com.norlavik.radio.RadioProviderImpl;

/**
 * The native input objects a localization task builds its Locator from.
 */
public class LocatorComponents {
  private final Context context;
  private final InputManager inputManager;
  private final InformationHub informationHub;
  private final RecorderFactory recorderFactory;
  private final ToolkitRecorderFactory toolkitRecorderFactory;
  private final RadioProviderImpl scanner;

  /**
   * All six arguments are stored as given and can never be replaced afterwards.
   */
  public LocatorComponents(Context context, InputManager inputManager, InformationHub informationHub,
                           RecorderFactory recorderFactory, ToolkitRecorderFactory toolkitRecorderFactory,
                           RadioProviderImpl scanner) {
    this.context = context;
    this.inputManager = inputManager;
    this.informationHub = informationHub;
    this.recorderFactory = recorderFactory;
    this.toolkitRecorderFactory = toolkitRecorderFactory;
    this.scanner = scanner;
  }

  public Context getContext() {
    return context;
  }

  public InputManager getInputManager() {
    return inputManager;
  }

  public InformationHub getInformationHub() {
    return informationHub;
  }

  public RecorderFactory getRecorderFactory() {
    return recorderFactory;
  }

  public ToolkitRecorderFactory getToolkitRecorderFactory() {
    return toolkitRecorderFactory;
  }

  /**
   * The radio provider, whose sources pause and resume scanning.
   */
  public RadioProviderImpl getScanner() {
    return scanner;
  }
}
