/*
 * Storage paths come from the service's files dir. The cache manager is made once in the
 * constructor over the "cache" folder, while the loaded building id is read from the service on
 * every call.
 */
package com.norlavik.service.localization;

import com.norlavik.locator.CacheManager;
import com.norlavik.service.BuildingCache;
import com.norlavik.service.LocationService;

import java.io.File;

/**
 * The service's storage: folders below its files dir, the core's cache, and the id of the loaded
 * building.
 */
public class StorageProvider {
  private final LocationService service;
  private final CacheManager cacheManager;

  public StorageProvider(LocationService service) {
    // service has to be assigned before the next line, which reaches it through getDirectory; the
    // service must also have its files dir available by the time this is constructed.
    this.service = service;
    this.cacheManager = new CacheManager(getDirectory("cache").getAbsolutePath());
  }

  public CacheManager getCacheManager() {
    return cacheManager;
  }

  /**
   * 0 while no building is loaded.
   */
  public long getLoadedBuildingId() {
    BuildingCache building = service.getBuildingCache();
    return building == null ? 0 : building.getBuilding().getId();
  }

  /**
   * The folder of this name below the service's files dir, made when missing.
   */
  public File getDirectory(String name) {
    File folder = new File(service.getFilesDir(), name);
    folder.mkdirs();
    return folder;
  }
}
