package com.norlavik.android.settings;

import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, in the app's SharedPreferences. The defaults lie inside the ranges
 * the settings screen offers. Distances and intensities are in millimetres, times in
 * milliseconds.
 */
public final class AppSettings {

    private static final String PREFERENCES = "app_settings";

    private static final String API_KEY = "api_key";
    private static final String SERVER_INSTANCE = "server_instance";
    private static final String KALMAN = "kalman";
    private static final String STABILIZATION_FILTER = "stabilization_filter";
    private static final String STABILIZATION_FILTER_TIME = "stabilization_filter_time";
    private static final String SHOW_DEBUG_INFO = "show_debug_info";
    private static final String DEBUG_RECORDINGS = "debug_recordings";
    private static final String USE_SENSORS = "use_sensors";
    private static final String PORTAL_CHECK = "portal_check";
    private static final String PRESSURE_CHECK = "pressure_check";
    private static final String LOCATION_ARROW_DISABLED = "location_arrow_disabled";
    private static final String PROXIMITY = "proximity";
    private static final String OVERVIEW_MAP = "overview_map";
    private static final String LOCK_ON_ME = "lock_on_me";
    private static final String SHOW_ALL_ZONES = "show_all_zones";
    private static final String LOW_LATENCY_DOT = "low_latency_dot";
    private static final String FORCE_DOWNLOAD = "force_download";
    private static final String PATH_SNAPPER = "path_snapper";
    private static final String PATH_SNAPPER_INTENSITY = "path_snapper_intensity";
    private static final String ACTIVE_ROUTE_SNAPPER = "active_route_snapper";
    private static final String ACTIVE_ROUTE_SNAPPER_INTENSITY = "active_route_snapper_intensity";
    private static final String DUTY_CYCLE = "duty_cycle";
    private static final String DOT_ON_RAILS = "dot_on_rails";
    private static final String DOT_ON_RAILS_JUMP_DISTANCE = "dot_on_rails_jump_distance";
    private static final String BLUETOOTH_SCAN_MODE = "bluetooth_scan_mode";

    private AppSettings() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    private static void setBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The key the app signs in with, or null if none is saved.
     */
    public static String getApiKey(Context context) {
        return preferences(context).getString(API_KEY, null);
    }

    /**
     * Saves the key; null deletes it, so the app asks for a key at its next start.
     */
    public static void setApiKey(Context context, String apiKey) {
        if (apiKey == null) {
            preferences(context).edit().remove(API_KEY).apply();
        } else {
            preferences(context).edit().putString(API_KEY, apiKey).apply();
        }
    }

    /**
     * The server the locator talks to: "api" (production), "testing", "dev1", "dev2" or "api-us".
     */
    public static String getServerInstance(Context context) {
        return preferences(context).getString(SERVER_INSTANCE, "api");
    }

    public static void setServerInstance(Context context, String serverInstance) {
        preferences(context).edit().putString(SERVER_INSTANCE, serverInstance).apply();
    }

    public static boolean isKalmanEnabled(Context context) {
        return getBoolean(context, KALMAN, true);
    }

    public static void setKalmanEnabled(Context context, boolean enabled) {
        setBoolean(context, KALMAN, enabled);
    }

    public static boolean isStabilizationFilterEnabled(Context context) {
        return getBoolean(context, STABILIZATION_FILTER, false);
    }

    public static void setStabilizationFilterEnabled(Context context, boolean enabled) {
        setBoolean(context, STABILIZATION_FILTER, enabled);
    }

    public static long getStabilizationFilterTime(Context context) {
        return preferences(context).getLong(STABILIZATION_FILTER_TIME, 10000);
    }

    public static void setStabilizationFilterTime(Context context, long millis) {
        preferences(context).edit().putLong(STABILIZATION_FILTER_TIME, millis).apply();
    }

    public static boolean isShowDebugInfo(Context context) {
        return getBoolean(context, SHOW_DEBUG_INFO, false);
    }

    public static void setShowDebugInfo(Context context, boolean show) {
        setBoolean(context, SHOW_DEBUG_INFO, show);
    }

    public static boolean isDebugRecordings(Context context) {
        return getBoolean(context, DEBUG_RECORDINGS, false);
    }

    public static void setDebugRecordings(Context context, boolean enabled) {
        setBoolean(context, DEBUG_RECORDINGS, enabled);
    }

    public static boolean isUseSensors(Context context) {
        return getBoolean(context, USE_SENSORS, true);
    }

    public static void setUseSensors(Context context, boolean use) {
        setBoolean(context, USE_SENSORS, use);
    }

    public static boolean isPortalCheckEnabled(Context context) {
        return getBoolean(context, PORTAL_CHECK, true);
    }

    public static void setPortalCheckEnabled(Context context, boolean enabled) {
        setBoolean(context, PORTAL_CHECK, enabled);
    }

    public static boolean isPressureCheckEnabled(Context context) {
        return getBoolean(context, PRESSURE_CHECK, true);
    }

    public static void setPressureCheckEnabled(Context context, boolean enabled) {
        setBoolean(context, PRESSURE_CHECK, enabled);
    }

    public static boolean isLocationArrowDisabled(Context context) {
        return getBoolean(context, LOCATION_ARROW_DISABLED, false);
    }

    public static void setLocationArrowDisabled(Context context, boolean disabled) {
        setBoolean(context, LOCATION_ARROW_DISABLED, disabled);
    }

    public static boolean isProximityEnabled(Context context) {
        return getBoolean(context, PROXIMITY, false);
    }

    public static void setProximityEnabled(Context context, boolean enabled) {
        setBoolean(context, PROXIMITY, enabled);
    }

    public static boolean isOverviewMapEnabled(Context context) {
        return getBoolean(context, OVERVIEW_MAP, false);
    }

    public static void setOverviewMapEnabled(Context context, boolean enabled) {
        setBoolean(context, OVERVIEW_MAP, enabled);
    }

    public static boolean isLockOnMe(Context context) {
        return getBoolean(context, LOCK_ON_ME, false);
    }

    public static void setLockOnMe(Context context, boolean lockOnMe) {
        setBoolean(context, LOCK_ON_ME, lockOnMe);
    }

    public static boolean isShowAllZones(Context context) {
        return getBoolean(context, SHOW_ALL_ZONES, false);
    }

    public static void setShowAllZones(Context context, boolean show) {
        setBoolean(context, SHOW_ALL_ZONES, show);
    }

    public static boolean isLowLatencyDot(Context context) {
        return getBoolean(context, LOW_LATENCY_DOT, false);
    }

    public static void setLowLatencyDot(Context context, boolean enabled) {
        setBoolean(context, LOW_LATENCY_DOT, enabled);
    }

    public static boolean isForceDownload(Context context) {
        return getBoolean(context, FORCE_DOWNLOAD, false);
    }

    public static void setForceDownload(Context context, boolean force) {
        setBoolean(context, FORCE_DOWNLOAD, force);
    }

    public static boolean isPathSnapperEnabled(Context context) {
        return getBoolean(context, PATH_SNAPPER, false);
    }

    public static void setPathSnapperEnabled(Context context, boolean enabled) {
        setBoolean(context, PATH_SNAPPER, enabled);
    }

    /**
     * Kept as a float, which holds the screen's whole-number values (200 to 20000) exactly.
     */
    public static double getPathSnapperIntensity(Context context) {
        return preferences(context).getFloat(PATH_SNAPPER_INTENSITY, 2000);
    }

    public static void setPathSnapperIntensity(Context context, double intensity) {
        preferences(context).edit().putFloat(PATH_SNAPPER_INTENSITY, (float) intensity).apply();
    }

    public static boolean isActiveRouteSnapperEnabled(Context context) {
        return getBoolean(context, ACTIVE_ROUTE_SNAPPER, false);
    }

    public static void setActiveRouteSnapperEnabled(Context context, boolean enabled) {
        setBoolean(context, ACTIVE_ROUTE_SNAPPER, enabled);
    }

    public static long getActiveRouteSnapperIntensity(Context context) {
        return preferences(context).getLong(ACTIVE_ROUTE_SNAPPER_INTENSITY, 2000);
    }

    public static void setActiveRouteSnapperIntensity(Context context, long intensity) {
        preferences(context).edit().putLong(ACTIVE_ROUTE_SNAPPER_INTENSITY, intensity).apply();
    }

    /**
     * The time between two rounds of the locator; 100 ms is also the service's own default.
     */
    public static int getDutyCycle(Context context) {
        return preferences(context).getInt(DUTY_CYCLE, 100);
    }

    public static void setDutyCycle(Context context, int millis) {
        preferences(context).edit().putInt(DUTY_CYCLE, millis).apply();
    }

    public static boolean isDotOnRailsEnabled(Context context) {
        return getBoolean(context, DOT_ON_RAILS, false);
    }

    public static void setDotOnRailsEnabled(Context context, boolean enabled) {
        setBoolean(context, DOT_ON_RAILS, enabled);
    }

    /**
     * Kept as a float, like the path snapper's intensity.
     */
    public static double getDotOnRailsJumpDistance(Context context) {
        return preferences(context).getFloat(DOT_ON_RAILS_JUMP_DISTANCE, 5000);
    }

    public static void setDotOnRailsJumpDistance(Context context, double distance) {
        preferences(context).edit().putFloat(DOT_ON_RAILS_JUMP_DISTANCE, (float) distance).apply();
    }

    /**
     * One of the ScanSettings.SCAN_MODE_* values, or -1 for the opportunistic mode.
     */
    public static int getBluetoothScanMode(Context context) {
        return preferences(context).getInt(BLUETOOTH_SCAN_MODE, ScanSettings.SCAN_MODE_BALANCED);
    }

    public static void setBluetoothScanMode(Context context, int scanMode) {
        preferences(context).edit().putInt(BLUETOOTH_SCAN_MODE, scanMode).apply();
    }

    /**
     * Deletes every setting. Written at once (commit, not apply), because the reset that calls
     * this kills the process right after.
     */
    public static void clearAll(Context context) {
        preferences(context).edit().clear().commit();
    }
}
