/*
 * Each instance owns one handler thread, started in the constructor and ended by release.
 * Subclasses post their work to handler and keep files below the directory given to
 * setBaseDirectory.
 */
package com.norlavik.service.localization;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common base of localization tasks: their base directory, their handler thread and logger.
 */
public class LocalizationBase {
  protected final Logger logger = LoggerFactory.getLogger(getClass());
  private final HandlerThread thread = new HandlerThread("Localization");
  protected final Handler handler;
  private File baseDirectory;

  public LocalizationBase() {
    // The thread has to be running first, because getLooper returns null for a thread that has not
    // been started.
    thread.start();
    handler = new Handler(thread.getLooper());
  }

  public void setBaseDirectory(File baseDirectory) {
    this.baseDirectory = baseDirectory;
  }

  /**
   * The folder of this name below the base directory, made when missing.
   */
  public File getSubDirectory(String name) {
    // Before setBaseDirectory the parent is null, so the folder resolves against the working
    // directory. The result of mkdirs is ignored, so the folder is returned even when it could not
    // be made.
    File folder = new File(baseDirectory, name);
    folder.mkdirs();
    return folder;
  }

  /**
   * Ends the handler thread once its pending work is done.
   */
  public void release() {
    thread.quitSafely();
  }
}
