package com.norlavik.locator;

import static com.norlavik.locator.indoorslocatorJNI.add;
import static com.norlavik.locator.indoorslocatorJNI.connect;
import static com.norlavik.locator.indoorslocatorJNI.drop;
import static com.norlavik.locator.indoorslocatorJNI.get;
import static com.norlavik.locator.indoorslocatorJNI.newDirector;
import static com.norlavik.locator.indoorslocatorJNI.obj;
import static com.norlavik.locator.indoorslocatorJNI.self;
import static com.norlavik.locator.indoorslocatorJNI.set;

import com.norlavik.locator.indoorslocatorJNI.Input;
import com.norlavik.locator.indoorslocatorJNI.Struct;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the native toolkit of the positioning core (recorders, uploads, sign-in), which is
 * not part of this project: plain Java on the handle table of indoorslocatorJNI, with the entry
 * points the wrappers call. There is no server: Toolkit.login refuses, and finished recordings
 * stay pending on their NetworkManager. An on-demand recorder keeps its metadata and, when
 * finished, writes its recording to recordings/<id>.json below the directory of the
 * CacheManager of its InputManager.
 */
public class indoorstoolkitJNI {

  static void delete_IOnDemandRecorderListener(long p) { drop(p); }
  /**
   * Ownership changes are ignored in this stub, unlike SWIG-generated JNI code, where this call
   * switches the native director's hold on its Java listener between a strong and a weak global
   * reference.
   */
  static void IOnDemandRecorderListener_change_ownership(IOnDemandRecorderListener self, long p, boolean own) { }
  static void IOnDemandRecorderListener_notifyNoRadioData(long p, IOnDemandRecorderListener s) { }
  static void IOnDemandRecorderListener_notifyNoStepsData(long p, IOnDemandRecorderListener s) { }
  static long new_IOnDemandRecorderListener() { return newDirector(); }
  /**
   * The own and weak flags are ignored here; in SWIG-generated JNI code, director_connect passes
   * them to the native director, which uses them to choose how strongly it holds the Java object.
   */
  static void IOnDemandRecorderListener_director_connect(IOnDemandRecorderListener self, long p, boolean own, boolean weak) { connect(self, p); }

  static void delete_IUploadMonitorListener(long p) { drop(p); }
  /**
   * Ignored in this stub, as for IOnDemandRecorderListener; in SWIG-generated code it swaps the
   * director's reference to the Java listener between strong and weak.
   */
  static void IUploadMonitorListener_change_ownership(IUploadMonitorListener self, long p, boolean own) { }
  static void IUploadMonitorListener_startedUpload(long p, IUploadMonitorListener s, long id) { }
  static void IUploadMonitorListener_finishedUpload(long p, IUploadMonitorListener s, long id, boolean success) { }
  static long new_IUploadMonitorListener() { return newDirector(); }
  /**
   * The own and weak flags are dropped here, unlike SWIG-generated code, which hands them to the
   * native director.
   */
  static void IUploadMonitorListener_director_connect(IUploadMonitorListener self, long p, boolean own, boolean weak) { connect(self, p); }

  // ---------------------------------------------------------------- on-demand recorder

  static Map<String, String> metadata(long p) {
    return get(p, "metadata", (Map<String, String>) null);
  }

  static void delete_OnDemandRecorder(long p) { drop(p); }
  static void OnDemandRecorder_setListener(long p, OnDemandRecorder s, long l, IOnDemandRecorderListener listener) { set(p, "listener", l); }
  static void OnDemandRecorder_addMetadata(long p, OnDemandRecorder s, String key, String value) { metadata(p).put(key, value); }
  /** Writes the value into the std::string at val, when there is one. */
  static boolean OnDemandRecorder_getMetadata(long p, OnDemandRecorder s, String key, long val) {
    String value = metadata(p).get(key);
    if (value != null && val != 0) {
      StringBuilder string = obj(val);
      string.setLength(0);
      string.append(value);
    }
    return value != null;
  }
  static void OnDemandRecorder_start(long p, OnDemandRecorder s) { set(p, "running", true); }
  static void OnDemandRecorder_stop(long p, OnDemandRecorder s) { set(p, "running", false); }
  static void OnDemandRecorder_finish__SWIG_0(long p, OnDemandRecorder s) { OnDemandRecorder_finish_pb(p, s, 0); }
  static void OnDemandRecorder_finish__SWIG_1(long p, OnDemandRecorder s, long msgId) { OnDemandRecorder_finish_pb(p, s, msgId); }
  /** Writes the recording, queues it for upload and returns it. */
  static long OnDemandRecorder_finish_pb(long p, OnDemandRecorder s, long msgId) {
    set(p, "running", false);
    long factory = get(p, "factory", 0L);
    String id = OnDemandRecorder_getRandomId(p, s);
    JSONObject recording = new JSONObject();
    try {
      recording.put("id", id).put("msgId", msgId).put("metadata", new JSONObject(metadata(p)));
      File directory = ((Input) get(factory, "input", (Input) null)).directory();
      if (directory != null) {
        File file = new File(directory, "recordings/" + id + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), recording.toString().getBytes(StandardCharsets.UTF_8));
      }
    } catch (JSONException | IOException e) {
      System.err.println("OnDemandRecorder: recording " + id + " not written: " + e);
    }
    long network = get(factory, "network", 0L);
    if (network != 0) {
      get(network, "pending", (List<String>) null).add(id);
    }
    return add(recording);
  }
  static void OnDemandRecorder_cancel(long p, OnDemandRecorder s) {
    set(p, "running", false);
    metadata(p).clear();
  }
  /** What the recorder's InputManager has heard: radio data, and sensor data for the rest. */
  static long OnDemandRecorder_getAvailableData(long p, OnDemandRecorder s) {
    Input input = get(get(p, "factory", 0L), "input", (Input) null);
    boolean radio = input != null && input.radioData != null, sensors = input != null && input.sensorData != null;
    return add(new Struct().with("radio_data_available", radio).with("ground_truth_available", false)
        .with("rotation_data_available", sensors).with("steps_available", sensors)
        .with("acceleration_available", sensors).with("all_available", false));
  }
  static void OnDemandRecorder_setRadioTypeEnabled(long p, OnDemandRecorder s, int type, boolean enabled) { set(p, "radio" + type, enabled); }
  static String OnDemandRecorder_getRandomId(long p, OnDemandRecorder s) { return get(p, "id", (String) null); }

  static void delete_OnDemandRecorder_AvailableData(long p) { drop(p); }
  static void OnDemandRecorder_AvailableData_radio_data_available_set(long p, OnDemandRecorder.AvailableData s, boolean v) { set(p, "radio_data_available", v); }
  static boolean OnDemandRecorder_AvailableData_radio_data_available_get(long p, OnDemandRecorder.AvailableData s) { return get(p, "radio_data_available", false); }
  static void OnDemandRecorder_AvailableData_ground_truth_available_set(long p, OnDemandRecorder.AvailableData s, boolean v) { set(p, "ground_truth_available", v); }
  static boolean OnDemandRecorder_AvailableData_ground_truth_available_get(long p, OnDemandRecorder.AvailableData s) { return get(p, "ground_truth_available", false); }
  static void OnDemandRecorder_AvailableData_rotation_data_available_set(long p, OnDemandRecorder.AvailableData s, boolean v) { set(p, "rotation_data_available", v); }
  static boolean OnDemandRecorder_AvailableData_rotation_data_available_get(long p, OnDemandRecorder.AvailableData s) { return get(p, "rotation_data_available", false); }
  static void OnDemandRecorder_AvailableData_steps_available_set(long p, OnDemandRecorder.AvailableData s, boolean v) { set(p, "steps_available", v); }
  static boolean OnDemandRecorder_AvailableData_steps_available_get(long p, OnDemandRecorder.AvailableData s) { return get(p, "steps_available", false); }
  static void OnDemandRecorder_AvailableData_acceleration_available_set(long p, OnDemandRecorder.AvailableData s, boolean v) { set(p, "acceleration_available", v); }
  static boolean OnDemandRecorder_AvailableData_acceleration_available_get(long p, OnDemandRecorder.AvailableData s) { return get(p, "acceleration_available", false); }
  static void OnDemandRecorder_AvailableData_all_available_set(long p, OnDemandRecorder.AvailableData s, boolean v) { set(p, "all_available", v); }
  static boolean OnDemandRecorder_AvailableData_all_available_get(long p, OnDemandRecorder.AvailableData s) { return get(p, "all_available", false); }
  static long new_OnDemandRecorder_AvailableData() { return add(new Struct()); }

  // ---------------------------------------------------------------- suggestion, sign-in, uploads

  static void delete_Suggestion(long p) {
    drop(get(p, "map_point", 0L));
    drop(p);
  }
  static long new_Suggestion(boolean reachable, long c, Coordinate2D point) {
    return add(new Struct().with("reachable", reachable).with("map_point", add(indoorslocatorJNI.copy(c))));
  }
  static void Suggestion_map_point_set(long p, Suggestion s, long c, Coordinate2D point) {
    Struct mapPoint = obj(get(p, "map_point", 0L));
    mapPoint.putAll(indoorslocatorJNI.copy(c));
  }
  static long Suggestion_map_point_get(long p, Suggestion s) { return get(p, "map_point", 0L); }
  static void Suggestion_reachable_set(long p, Suggestion s, boolean v) { set(p, "reachable", v); }
  static boolean Suggestion_reachable_get(long p, Suggestion s) { return get(p, "reachable", false); }

  static void delete_Toolkit(long p) { drop(p); }
  static long new_Toolkit(long n, NetworkManager network) { return add(new Struct().with("network", n)); }
  /** There is no sign-in server: every login is refused. */
  static int Toolkit_login(long p, Toolkit s, String user, String password) { return LoginResult.LOGIN_FAILED.swigValue(); }
  /** No one is signed in, so there are no applications. */
  static long Toolkit_getApplications(long p, Toolkit s) { return add(new ArrayList<String>()); }

  static void delete_ToolkitRecorderFactory(long p) { drop(p); }
  static long new_ToolkitRecorderFactory(long m, InputManager manager, long n, NetworkManager network, String apiKey) {
    return add(new Struct().with("network", n).with("APIKey", apiKey).with("input", obj(m)));
  }
  static void ToolkitRecorderFactory_setOSVersion(long p, ToolkitRecorderFactory s, String v) { set(p, "OSVersion", v); }
  static void ToolkitRecorderFactory_setDeviceName(long p, ToolkitRecorderFactory s, String v) { set(p, "DeviceName", v); }
  static void ToolkitRecorderFactory_setSDKVersion(long p, ToolkitRecorderFactory s, String v) { set(p, "SDKVersion", v); }
  static void ToolkitRecorderFactory_setAPIKey(long p, ToolkitRecorderFactory s, String v) { set(p, "APIKey", v); }
  static void ToolkitRecorderFactory_setMobileUID(long p, ToolkitRecorderFactory s, String v) { set(p, "MobileUID", v); }
  static String ToolkitRecorderFactory_getOSVersion(long p, ToolkitRecorderFactory s) { return get(p, "OSVersion", (String) null); }
  static String ToolkitRecorderFactory_getDeviceName(long p, ToolkitRecorderFactory s) { return get(p, "DeviceName", (String) null); }
  static String ToolkitRecorderFactory_getSDKVersion(long p, ToolkitRecorderFactory s) { return get(p, "SDKVersion", (String) null); }
  static String ToolkitRecorderFactory_getAPIKey(long p, ToolkitRecorderFactory s) { return get(p, "APIKey", (String) null); }
  static String ToolkitRecorderFactory_getMobileUID(long p, ToolkitRecorderFactory s) { return get(p, "MobileUID", (String) null); }
  static long ToolkitRecorderFactory_getBeaconMeasureController(long p, ToolkitRecorderFactory s) { return add(new Struct().with("factory", p)); }
  static long ToolkitRecorderFactory_getOnDemandRecorder(long p, ToolkitRecorderFactory s) {
    return add(new Struct().with("factory", p).with("id", UUID.randomUUID().toString())
        .with("metadata", Collections.synchronizedMap(new LinkedHashMap<String, String>())));
  }
  static void delete_BeaconMeasureController(long p) { drop(p); }
  static void delete_CppVectorOfApplications(long p) { drop(p); }

  static void delete_UploadMonitor(long p) { drop(p); }
  static long new_UploadMonitor(long n, NetworkManager network) { return add(new Struct().with("network", n)); }
  /** Tries every pending upload; with no server none succeeds, and all stay pending. */
  static long UploadMonitor_triggerUpload(long p, UploadMonitor s) {
    List<String> pending = get(get(p, "network", 0L), "pending", (List<String>) null);
    IUploadMonitorListener listener = self(get(p, "listener", 0L));
    for (int i = 0; listener != null && i < pending.size(); i++) {
      listener.startedUpload(i);
      listener.finishedUpload(i, false);
    }
    return pending.size();
  }
  static long UploadMonitor_getPendingUploads(long p, UploadMonitor s) {
    return get(get(p, "network", 0L), "pending", (List<String>) null).size();
  }
  static void UploadMonitor_setListener(long p, UploadMonitor s, long l, IUploadMonitorListener listener) { set(p, "listener", l); }
}
