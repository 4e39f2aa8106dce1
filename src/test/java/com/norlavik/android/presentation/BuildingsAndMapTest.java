/*
 * Runs the building list and the map activity against a ServiceFixture holding cached buildings.
 * The first test checks the list's rows, that a tap starts IndoorsViewer with the tapped
 * building's id, and how online buildings merge with cached ones. The second checks the zoom
 * buttons, the position the map follows and the applying of map settings.
 */
package com.norlavik.android.presentation;

import static com.norlavik.library.ServiceFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavik.android.R;
import com.norlavik.android.settings.AppSettings;
import com.norlavik.library.ServiceFixture;
import com.norlavik.library.model.Building;
import com.norlavik.library.model.Zone;
import com.norlavik.model.Floor;
import com.norlavik.shared.Coordinate;
import com.norlavik.surface.library.IndoorsSurface;
import com.norlavik.surface.library.IndoorsSurfaceFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Behind the key check: the building list and the map of a building.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildingsAndMapTest {
  /**
   * Each test makes its own fixture, and close disposes of it after the test.
   */
  private ServiceFixture sdk;

  @After
  public void close() {
    sdk.close();
  }

  /**
   * Reads each row's secondary text into a set, so the order of rows is ignored.
   */
  private static Set<String> rows(BuildingListAdapter adapter, ListView list) {
    Set<String> rows = new HashSet<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      rows.add(((TextView) adapter.getView(i, null, list).findViewById(android.R.id.text2)).getText().toString());
    }
    return rows;
  }

  @Test
  public void theListShowsEachBuildingOnceAndOpensItsMap() throws Exception {
    sdk = new ServiceFixture(false);
    sdk.cacheBuilding(1, "Campus");
    sdk.cacheBuilding(2, "Depot");
    BuildingSelectionActivity selection = Robolectric.buildActivity(BuildingSelectionActivity.class).setup().get();
    ListView list = selection.getListView();
    BuildingListAdapter adapter = (BuildingListAdapter) list.getAdapter();
    // The adapter fills asynchronously, so the test waits until both cached buildings are listed.
    await(() -> adapter.getCount() == 2);
    assertEquals(new HashSet<>(Arrays.asList("1 (cached)", "2 (cached)")), rows(adapter, list));

    shadowOf(list).performItemClick(0);
    Intent map = shadowOf(selection).getNextStartedActivity();
    assertEquals(IndoorsViewer.class.getName(), map.getComponent().getClassName());
    // Row order is not asserted, so the expected id is taken from whichever building sits in row
    // 0.
    long shown = ((BuildingListAdapter.BuildingEntry) adapter.getItem(0)).building.getId();
    assertEquals(shown, map.getLongExtra(IndoorsViewer.EXTRA_BUILDING_ID, 0));

    Building both = new Building(2, "Depot", Collections.<Integer, Floor>emptyMap(), Collections.<Zone>emptyList());
    Building online = new Building(3, "Port", Collections.<Integer, Floor>emptyMap(), Collections.<Zone>emptyList());
    // Building 2 is both cached and online and stays one row marked with both; building 3 is
    // online only and adds a row, giving three rows.
    adapter.setOnlineBuildings(Arrays.asList(both, online));
    assertEquals(new HashSet<>(Arrays.asList("1 (cached)", "2 (online, cached)", "3 (online)")), rows(adapter, list));
  }

  @Test
  public void theMapZoomsAndFollowsThePosition() throws Exception {
    sdk = new ServiceFixture(true);
    sdk.cacheBuilding(1, "Campus", "Entrance", "Hall", "Cafe");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorsViewer.class)
        .putExtra(IndoorsViewer.EXTRA_BUILDING_ID, 1L);
    ActivityController<IndoorsViewer> controller = Robolectric.buildActivity(IndoorsViewer.class, intent).setup();
    IndoorsViewer viewer = controller.get();
    IndoorsSurface surface = ((IndoorsSurfaceFragment) viewer.getSupportFragmentManager().findFragmentByTag("indoors"))
        .getIndoorsSurface();

    // In, in, out must leave the surface at zoom level 1.
    viewer.findViewById(R.id.button_zoom_in).performClick();
    viewer.findViewById(R.id.button_zoom_in).performClick();
    viewer.findViewById(R.id.button_zoom_out).performClick();
    assertEquals(1, surface.getZoomLevel());

    // the simulation file of building 1 ends at (6000, 2500) on floor 1
    await(() -> surface.getPosition() != null && surface.getPosition().z == 1);
    // The position is read once and kept, so the assertions all test the same coordinate.
    Coordinate last = surface.getPosition();
    assertEquals(6000, last.x);
    assertEquals(2500, last.y);
    assertEquals(2000, surface.getAccuracy());
    assertEquals("Campus", surface.getBuilding().getName());

    AppSettings.setOverviewMapEnabled(viewer, true);
    AppSettings.setShowAllZones(viewer, true);
    // The settings are saved first and then pushed to the surface by applyMapSettings; the
    // assertion checks that the surface took both.
    viewer.applyMapSettings();
    assertTrue(surface.isOverviewMapEnabled() && surface.isShowAllZones());
    // Ends the activity's lifecycle before close shuts the fixture.
    controller.pause().stop().destroy();
  }
}
