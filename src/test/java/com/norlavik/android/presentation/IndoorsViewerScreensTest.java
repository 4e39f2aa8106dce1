/*
 * Each test starts on IndoorsViewer showing cached building 1, with the key set and localization
 * running, then drives a screen reached from its menu. Settings are checked at three points: the
 * saved AppSettings values and toasts, what the service and surface apply at once, and what a new
 * localization uses after the app and the map restart. Reflection reads private service, task and
 * locator fields, and resolves view ids, strings and AppSettings getters from the names in
 * SWITCHES and BARS. LocatorParams values are static and shared by the whole process, so close
 * resets them after each test.
 */
package com.norlavik.android.presentation;

import static com.norlavik.library.ServiceFixture.await;
import static com.norlavik.library.ServiceFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norlavik.android.R;
import com.norlavik.android.presentation.legal.LicenseListFragment;
import com.norlavik.android.presentation.zone.ZoneAdapter;
import com.norlavik.android.presentation.zone.ZoneItem;
import com.norlavik.android.settings.AppSettings;
import com.norlavik.library.ServiceFixture;
import com.norlavik.locator.Locator;
import com.norlavik.locator.LocatorParams;
import com.norlavik.service.localization.LocalizationTask;
import com.norlavik.surface.library.IndoorsSurface;
import com.norlavik.surface.library.IndoorsSurfaceFragment;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The screens IndoorsViewer opens, on the map of a cached building behind the API key check.
 */
@RunWith(RobolectricTestRunner.class)
public class IndoorsViewerScreensTest {
  /**
   * id, AppSettings getter, toast ("-" for none) and the surface's getter (where it acts at once)
   * of each box and toggle; the path snapper allows dot on rails.
   */
  private static final String[] SWITCHES = {"path_snapper_toggle isPathSnapperEnabled settings_saved_restart",
      "dot_on_rails_toggle isDotOnRailsEnabled settings_saved_restart",
      "active_route_snapper_toggle isActiveRouteSnapperEnabled settings_saved_restart",
      "toggleInteractorStatusButton isProximityEnabled settings_saved_restart",
      "toggleKalmanStatusButton isKalmanEnabled settings_saved_restart",
      "toggleStabilizationStatusButton isStabilizationFilterEnabled settings_saved_restart",
      "portal_check_enabled isPortalCheckEnabled restart_app", "pressure_check_enabled isPressureCheckEnabled restart_app",
      "disable_location_arrow_chkbox isLocationArrowDisabled restart_app", "use_sensors isUseSensors -",
      "force_download isForceDownload -", "show_debug_info isShowDebugInfo - isShowDebugInfo",
      "overview_map isOverviewMapEnabled - isOverviewMapEnabled", "lock_on_me isLockOnMe - isLockOnMe",
      "show_all_zones isShowAllZones - isShowAllZones", "low_latency_dot isLowLatencyDot - isLowLatencyDot"};
  /** id, progress moved to, AppSettings getter, value saved. */
  private static final String[] BARS = {"duty_cycle_seekbar 40 getDutyCycle 500",
      "stabilizationFilterTimeBar 2 getStabilizationFilterTime 6000",
      "path_snapper_intensity 130 getPathSnapperIntensity 1500",
      "active_route_snapper_intensity 30 getActiveRouteSnapperIntensity 500",
      "dot_on_rails_jump_distance 15 getDotOnRailsJumpDistance 2500"};

  private final Application app = RuntimeEnvironment.getApplication();
  private ServiceFixture sdk;
  private ActivityController<IndoorsViewer> controller;
  private IndoorsViewer viewer;
  private IndoorsSurface surface;

  @Before
  public void startViewer() throws Exception {
    // The zone filter test relies on the mixed case of "Main Hall" and "hallway".
    sdk = new ServiceFixture(false);
    sdk.cacheBuilding(1, "Campus", "Entrance", "Main Hall", "hallway", "Cafe");
    AppSettings.setApiKey(app, "key");
    controller = Robolectric.buildActivity(IndoorsViewer.class,
        new Intent(app, IndoorsViewer.class).putExtra(IndoorsViewer.EXTRA_BUILDING_ID, 1L)).setup();
    viewer = controller.get();
    surface = ((IndoorsSurfaceFragment) viewer.getSupportFragmentManager().findFragmentByTag("indoors"))
        .getIndoorsSurface();
    // Tests may start only once the map has its building and the service's localization task runs,
    // since they read that task's locator.
    await(() -> surface.getBuilding() != null && task().isRunning());
  }

  @After
  public void close() {
    sdk.close();
    // The tests change these static values, so they are put back for later tests in the same
    // process.
    LocatorParams.setKServerInstance("api");
    LocatorParams.setKDebugRecordings(false);
    LocatorParams.setKUseDebugStream(false);
  }

  @Test
  public void everySettingShowsSavesAndReachesWhatActsOnIt() throws Exception {
    // This is the duty cycle before any setting changes; the test expects it unchanged after
    // saving and different only after a restart.
    assertEquals(100, locator().getDutyCycle());
    View screen = openSettings();
    for (String row : SWITCHES) {
      // For example, "show_debug_info isShowDebugInfo - isShowDebugInfo" splits into an id, a
      // getter, "-" for no toast and a fourth field, so the surface is also checked. "use_sensors
      // isUseSensors -" has only three fields and skips that check.
      String[] s = row.split(" ");
      CompoundButton control = screen.findViewById(id(s[0]));
      // The control must first show the saved value; one click must then flip the saved value,
      // whatever it was.
      boolean before = (Boolean) saved(s[1]);
      assertEquals(s[0], before, control.isChecked());
      // Clearing toasts makes the check see only this click's toast, or null when the click shows
      // none.
      ShadowToast.reset();
      control.performClick();
      assertEquals(s[0], !before, saved(s[1]));
      assertEquals(s[0], s[2].equals("-") ? null : string(s[2]), ShadowToast.getTextOfLatestToast());
      if (s.length > 3) {
        assertEquals(s[0], !before, ReflectionHelpers.callInstanceMethod(surface, s[3]));
      }
    }
    for (String row : BARS) {
      String[] b = row.split(" ");
      SeekBar bar = screen.findViewById(id(b[0]));
      ShadowToast.reset();
      // Calling setProgress from code never calls onStopTrackingTouch, so the test calls the
      // listener itself as a finished touch would.
      bar.setProgress(Integer.parseInt(b[1]));
      shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
      // The getters return different number types, so both sides are compared as doubles with no
      // tolerance; for example, progress 40 on duty_cycle_seekbar must save 500.
      assertEquals(b[0], Double.parseDouble(b[3]), ((Number) saved(b[2])).doubleValue(), 0);
      assertEquals(string("settings_saved_restart"), ShadowToast.getTextOfLatestToast());
    }
    // The scan mode and server choices start at balanced and production.
    assertTrue(((CompoundButton) screen.findViewById(R.id.mode_balanced)).isChecked());
    screen.findViewById(R.id.mode_low_power).performClick();
    assertEquals(ScanSettings.SCAN_MODE_LOW_POWER, AppSettings.getBluetoothScanMode(app));
    assertTrue(((CompoundButton) screen.findViewById(R.id.checkbox_production)).isChecked());
    ShadowToast.reset();
    screen.findViewById(R.id.checkbox_testing).performClick();
    assertEquals("testing", AppSettings.getServerInstance(app));
    assertEquals(string("settings_saved_restart"), ShadowToast.getTextOfLatestToast());

    // at once: the SDK's service
    idle();
    // The service picks these up at once: background download becomes disabled and its Bluetooth
    // source switches to low-power scans.
    assertTrue((Boolean) ReflectionHelpers.getField(sdk.service, "backgroundDownloadDisabled"));
    assertEquals(ScanSettings.SCAN_MODE_LOW_POWER,
        (int) ReflectionHelpers.getField(ReflectionHelpers.getField(sdk.service, "bleSource"), "scanMode"));
    // The server instance and the running locator's duty cycle keep their old values until a
    // restart.
    assertEquals("api", LocatorParams.getKServerInstance());
    assertEquals(100, locator().getDutyCycle());

    // after a restart: the app from its launcher, the map closed and opened again
    Robolectric.buildActivity(LoadScreenActivity.class).create().destroy();
    assertEquals("testing", LocatorParams.getKServerInstance());
    controller.pause().stop();
    // The test stops the viewer and waits for the task to stop, so the rebuilt viewer starts a new
    // localization with the saved parameters.
    await(() -> !task().isRunning());
    controller.destroy();
    controller = Robolectric.buildActivity(IndoorsViewer.class, viewer.getIntent()).setup();
    viewer = controller.get();
    await(() -> task().isRunning());
    // The new locator gets the Kalman switch as "0" and the duty cycle of 500 saved by the bar
    // above.
    assertEquals("0", locator().getParameters().get(LocatorParams.getKKalmanFilter()));
    assertEquals(500, locator().getDutyCycle());

    screen = openSettings();
    // After the restart each switch must again show its saved value, which is now the flipped one.
    for (String row : SWITCHES) {
      String[] s = row.split(" ");
      assertEquals(s[0], saved(s[1]), ((CompoundButton) screen.findViewById(id(s[0]))).isChecked());
    }
    CompoundButton arrow = screen.findViewById(R.id.disable_location_arrow_chkbox);
    assertTrue(arrow.getVisibility() == View.VISIBLE && arrow.isChecked());
    // a touch that ends without a move keeps the saved value
    for (String row : BARS) {
      String[] b = row.split(" ");
      SeekBar bar = screen.findViewById(id(b[0]));
      assertEquals(b[0], Integer.parseInt(b[1]), bar.getProgress());
      shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
      assertEquals(b[0], Double.parseDouble(b[3]), ((Number) saved(b[2])).doubleValue(), 0);
    }
    assertTrue(((CompoundButton) screen.findViewById(R.id.mode_low_power)).isChecked());
    assertTrue(((CompoundButton) screen.findViewById(R.id.checkbox_testing)).isChecked());

    // Clicked last, so no localization runs with debug recordings: stopping one fails once the
    // service's NetworkManager has been garbage-collected.
    CompoundButton recordings = screen.findViewById(R.id.debug_recordings);
    assertFalse(recordings.isChecked());
    recordings.performClick();
    assertTrue(AppSettings.isDebugRecordings(app) && LocatorParams.getKDebugRecordings());
    assertEquals(string("restart_app"), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void keyResetHiddenSettingsAndResetToDefaults() throws Exception {
    View screen = openSettings();
    assertEquals("key", ((TextView) screen.findViewById(R.id.api_key_text).findViewById(R.id.description)).getText().toString());
    // The first reset deletes the key; a second finds nothing to delete and shows a different
    // toast.
    screen.findViewById(R.id.api_key_reset).performClick();
    assertNull(AppSettings.getApiKey(app));
    assertEquals(string("settings_deleted_restart"), ShadowToast.getTextOfLatestToast());
    screen.findViewById(R.id.api_key_reset).performClick();
    assertEquals(string("settings_already_deleted_restart"), ShadowToast.getTextOfLatestToast());

    View hidden = screen.findViewById(R.id.hidden_settings);
    // The section stays hidden through four clicks on the version text and appears on the fifth.
    for (int clicks = 0; clicks < 5; clicks++) {
      assertEquals(View.GONE, hidden.getVisibility());
      screen.findViewById(R.id.version_text).performClick();
    }
    assertEquals(View.VISIBLE, hidden.getVisibility());

    // the reset asks first; confirmed, it resets the service and the settings and restarts
    AppSettings.setKalmanEnabled(app, false);
    // Kalman has just been turned off so that the reset can be seen turning it back on.
    screen.findViewById(R.id.reset_to_defaults).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    idle();
    assertTrue(dialog.isShowing());
    // Until the dialog is confirmed nothing is reset: the cached building and the changed setting
    // remain.
    assertEquals(1, cachedBuildings());
    assertFalse(AppSettings.isKalmanEnabled(app));
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The reset completes asynchronously. Once LoadScreenActivity has started, the building files
    // are gone and Kalman is on again.
    await(() -> shadowOf(viewer).peekNextStartedActivity() != null);
    assertEquals(LoadScreenActivity.class.getName(),
        shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    assertEquals(0, cachedBuildings());
    assertTrue(AppSettings.isKalmanEnabled(app));

    // with the service out of reach the reset fails and keeps the settings
    AppSettings.setKalmanEnabled(app, false);
    // Unbinding the fixture's connection leaves the reset with no service to reach.
    ReflectionHelpers.callInstanceMethod(sdk.indoors, "unbind");
    screen.findViewById(R.id.reset_to_defaults).performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(string("settings_reset_failed"), ShadowToast.getTextOfLatestToast());
    assertFalse(AppSettings.isKalmanEnabled(app));
    assertNull(shadowOf(viewer).getNextStartedActivity());
  }

  @Test
  public void theLicencesListBothAndShowEachText() throws Exception {
    openSettings().findViewById(R.id.eula).performClick();
    // idle lets the licence list replace the settings as the content before it is read.
    idle();
    LicenseListFragment list = (LicenseListFragment) content();
    assertEquals(2, list.getListAdapter().getCount());
    Set<String> shown = new HashSet<>();
    for (int i = 0; i < 2; i++) {
      String title = (String) list.getListAdapter().getItem(i);
      list.getListView().performItemClick(null, i, i);
      idle();
      // The asset is chosen by title: a title ending in "EULA" shows EULA.txt, and any other title
      // shows NOTICE_ANDROID.txt.
      String asset = title.endsWith("EULA") ? "EULA.txt" : "NOTICE_ANDROID.txt";
      // The shown text must equal the whole asset read as UTF-8.
      try (InputStreamReader text = new InputStreamReader(app.getAssets().open(asset), Charsets.UTF_8)) {
        assertEquals(CharStreams.toString(text),
            ((TextView) ((ViewGroup) content().getView()).getChildAt(0)).getText().toString());
      }
      assertEquals(title, viewer.getSupportActionBar().getTitle());
      shown.add(asset);
      // Back must return to the very same list fragment, not a new one, so the next entry is
      // clicked on it.
      viewer.onBackPressed();
      idle();
      assertSame(list, content());
    }
    // Two different assets prove that each entry opened its own text rather than one text twice.
    assertEquals(2, shown.size());
  }

  @Test
  public void zoneSelectionFiltersAndHandsTheTappedZoneToTheMap() throws Exception {
    // Menu item 2 starts zone selection for a result. Robolectric only records that start, so the
    // test builds the activity from the recorded intent.
    shadowOf(viewer).clickMenuItem(2);
    ShadowActivity.IntentForResult request = shadowOf(viewer).getNextStartedActivityForResult();
    ZoneSelectionActivity zones = Robolectric.buildActivity(ZoneSelectionActivity.class, request.intent).setup().get();
    EditText filter = zones.findViewById(R.id.zone_filter);
    ListView list = zones.findViewById(R.id.zone_list);
    assertEquals(Arrays.asList("Entrance", "Main Hall", "hallway", "Cafe"), rows(list));
    filter.setText("hallway");
    // Filtering runs asynchronously, so each count is awaited before the rows are read.
    await(() -> list.getAdapter().getCount() == 1);
    // "HALL" matches both "Main Hall" and "hallway", so the filter ignores case and matches
    // anywhere in a name.
    filter.setText("HALL");
    await(() -> list.getAdapter().getCount() == 2);
    assertEquals(Arrays.asList("Main Hall", "hallway"), rows(list));
    // An empty filter brings back all four zones.
    filter.setText("");
    await(() -> list.getAdapter().getCount() == 4);
    filter.setText("caf");
    await(() -> list.getAdapter().getCount() == 1);
    // Tapping the Cafe row finishes the activity with a result, and the test then hands that
    // result back to the viewer itself.
    list.getAdapter().getView(0, null, list).performClick();
    assertTrue(zones.isFinishing());
    shadowOf(viewer).receiveResult(request.intent, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
    assertEquals("Cafe", surface.getSelectedZone().getName());
    // a separator gets an empty view, also with no view to recycle
    ArrayList<ZoneItem> separator = new ArrayList<>(Arrays.asList((ZoneItem) () -> true));
    assertNotNull(new ZoneAdapter(zones, separator, null).getView(0, null, list));
  }

  /**
   * Menu item 1 opens the settings; idle lets the settings fragment become the content before its
   * view is returned.
   */
  private View openSettings() {
    shadowOf(viewer).clickMenuItem(1);
    idle();
    return content().getView();
  }

  /**
   * The fragment currently in the activity's content frame, whichever screen that is.
   */
  private Fragment content() {
    return viewer.getSupportFragmentManager().findFragmentById(android.R.id.content);
  }

  /**
   * The service's private localizationTask field, read again on every call.
   */
  private LocalizationTask task() {
    return ReflectionHelpers.getField(sdk.service, "localizationTask");
  }

  private Locator locator() {
    return ReflectionHelpers.getField(task(), "locator");
  }

  /**
   * Counts the files in the service's buildings folder; listFiles returns null when the folder is
   * missing, which makes this throw.
   */
  private int cachedBuildings() {
    return new File(sdk.service.getFilesDir(), "buildings").listFiles().length;
  }

  /**
   * Calls the AppSettings static getter of this name with the application context; the result
   * comes back boxed.
   */
  private Object saved(String getter) {
    return ReflectionHelpers.callStaticMethod(AppSettings.class, getter, ClassParameter.from(Context.class, app));
  }

  /**
   * Looks up a view id by its field name in R.id, as the names are written in SWITCHES and BARS.
   */
  private static int id(String name) {
    return ReflectionHelpers.getStaticField(R.id.class, name);
  }

  private String string(String name) {
    return app.getString(ReflectionHelpers.<Integer>getStaticField(R.string.class, name));
  }

  /**
   * Reads each row's primary text in order, unlike the set in BuildingsAndMapTest, so row order is
   * asserted.
   */
  private static List<String> rows(ListView list) {
    ListAdapter adapter = list.getAdapter();
    List<String> names = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      names.add(((TextView) adapter.getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
    }
    return names;
  }
}
