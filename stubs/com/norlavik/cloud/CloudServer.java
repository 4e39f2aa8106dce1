package com.norlavik.cloud;

import com.norlavik.library.model.Building;

import java.io.IOException;
import java.util.List;

/**
 * STAND-IN for the cloud server, which is not part of this project and can't be had: the licence
 * check of API keys and the list of a key's online buildings. There is no server, so every
 * request is refused and no key passes the check.
 */
public final class CloudServer {
  public static void checkApiKey(String apiKey) throws IOException {
    throw new IOException("API key refused");
  }

  public static List<Building> getBuildings(String apiKey) throws IOException {
    throw new IOException("request refused");
  }
}
