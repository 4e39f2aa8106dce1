/*
 * Saves a building with its settings map as one JSON file and loads it back. write builds the JSON
 * from the Building's floors and zones and from the settings; read rebuilds the Building from that
 * JSON; readAll reads every file in the folder. Settings are kept as string pairs in a mutable map
 * that callers may change.
 */
package com.norlavik.service;

import com.norlavik.library.model.Building;
import com.norlavik.library.model.Zone;
import com.norlavik.model.Floor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A building of the local cache with its settings. The cache is a folder with one JSON file per
 * building, <id>.json: {"id", "name", "floors": [{"level", "name"}], "zones": [{"name", "floor"}],
 * "settings": {name: value}}.
 */
public class BuildingCache {
  private final Building building;
  private final Map<String, String> settings;

  public BuildingCache(Building building, Map<String, String> settings) {
    this.building = building;
    this.settings = settings;
  }

  public Building getBuilding() {
    return building;
  }

  public Map<String, String> getSettings() {
    return settings;
  }

  public void write(File folder) throws IOException {
    try {
      JSONArray floors = new JSONArray();
      // Floors are written in the order of the floors map, and read puts them back into level
      // order.
      for (Floor floor : building.getFloors().values()) {
        floors.put(new JSONObject().put("level", floor.getLevel()).put("name", floor.getName()));
      }
      JSONArray zones = new JSONArray();
      for (Zone zone : building.getZones()) {
        zones.put(new JSONObject().put("name", zone.getName()).put("floor", zone.getFloorLevel()));
      }
      // JSONObject(settings) turns each string entry into a JSON string, which read gets back with
      // getString.
      JSONObject json = new JSONObject().put("id", building.getId()).put("name", building.getName())
          .put("floors", floors).put("zones", zones).put("settings", new JSONObject(settings));
      // Creates the folder on the first write; Files.write replaces an existing file with the same
      // id.
      folder.mkdirs();
      Files.write(new File(folder, building.getId() + ".json").toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    } catch (JSONException e) {
      // JSON errors are turned into IOException, so callers handle a single failure type.
      throw new IOException(e);
    }
  }

  /**
   * The cached building with this id, or null when there is none.
   */
  public static BuildingCache read(File folder, long id) throws IOException {
    // The file is found by the requested id, but the Building gets the id stored inside the JSON.
    File file = new File(folder, id + ".json");
    if (!file.exists()) {
      return null;
    }
    try {
      JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
      // The TreeMap keeps floors sorted by level; when two entries share a level, only the later
      // one remains.
      Map<Integer, Floor> floors = new TreeMap<>();
      JSONArray floorList = json.getJSONArray("floors");
      for (int i = 0; i < floorList.length(); i++) {
        JSONObject floor = floorList.getJSONObject(i);
        floors.put(floor.getInt("level"), new Floor(floor.getInt("level"), floor.getString("name")));
      }
      List<Zone> zones = new ArrayList<>();
      JSONArray zoneList = json.getJSONArray("zones");
      for (int i = 0; i < zoneList.length(); i++) {
        zones.add(new Zone(zoneList.getJSONObject(i).getString("name"), zoneList.getJSONObject(i).getInt("floor")));
      }
      // Settings are copied into a new HashMap, which LocationService later changes to add
      // proximity.
      Map<String, String> settings = new HashMap<>();
      JSONObject settingList = json.getJSONObject("settings");
      for (Iterator<String> names = settingList.keys(); names.hasNext(); ) {
        String name = names.next();
        settings.put(name, settingList.getString(name));
      }
      return new BuildingCache(new Building(json.getLong("id"), json.getString("name"), floors, zones), settings);
    } catch (JSONException e) {
      // Missing keys and malformed JSON end here, with the file named in the message.
      throw new IOException("unreadable building " + file, e);
    }
  }

  /**
   * The buildings of the cache.
   */
  public static ArrayList<Building> readAll(File folder) throws IOException {
    ArrayList<Building> buildings = new ArrayList<>();
    File[] files = folder.listFiles();
    // listFiles returns null when the folder doesn't exist or can't be listed, which gives an
    // empty list.
    for (int i = 0; files != null && i < files.length; i++) {
      String name = files[i].getName();
      // The id is the file name minus ".json", so 42.json is read as building 42.
      buildings.add(read(folder, Long.parseLong(name.substring(0, name.length() - ".json".length()))).getBuilding());
    }
    return buildings;
  }
}
