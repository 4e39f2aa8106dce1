package com.norlavik.android.presentation;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norlavik.library.Indoors;
import com.norlavik.library.IndoorsFactory;
import com.norlavik.library.model.Building;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lists the buildings of the local cache and of the server, one row per building, and opens the
 * map of the building that is tapped.
 */
public class BuildingSelectionActivity extends ListActivity {

    private static final Logger LOG = LoggerFactory.getLogger(BuildingSelectionActivity.class);

    private BuildingListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new BuildingListAdapter(this);
        setListAdapter(adapter);

        // Both lists arrive on the main thread, in either order; the adapter merges them.
        Indoors indoors = IndoorsFactory.getInstance();
        indoors.getCachedBuildings(new FutureCallback<List<Building>>() {

            @Override
            public void onSuccess(List<Building> buildings) {
                adapter.setCachedBuildings(buildings);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                LOG.error("Could not read the cached buildings", t);
            }
        });
        indoors.getOnlineBuildings(new FutureCallback<List<Building>>() {

            @Override
            public void onSuccess(List<Building> buildings) {
                adapter.setOnlineBuildings(buildings);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                // Without the server there are no online buildings; the cached ones still show.
                LOG.warn("Could not get the online buildings", t);
                adapter.setOnlineBuildings(Collections.<Building>emptyList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        BuildingListAdapter.BuildingEntry entry = (BuildingListAdapter.BuildingEntry) adapter.getItem(position);
        Intent intent = new Intent(this, IndoorsViewer.class);
        intent.putExtra(IndoorsViewer.EXTRA_BUILDING_ID, entry.building.getId());
        startActivity(intent);
    }
}
