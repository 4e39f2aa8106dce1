/*
 * Merges two sets of buildings, those held locally and those reported online, into one list that a
 * ListView shows as two-line rows. Each setter replaces one set and rebuilds the whole entry list
 * from both sets, so the two setters can be called in either order. Entries are matched by
 * building id, and an id found in both sets becomes a single entry carrying both flags.
 */
package com.norlavik.android.presentation;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlavik.library.model.Building;
import com.google.common.collect.Sets;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class BuildingListAdapter extends BaseAdapter {

    private LongSparseArray<BuildingEntry> entriesById = new LongSparseArray<BuildingEntry>();
    private LayoutInflater inflater;
    /**
     * Rows appear in this order: cached buildings first, then online buildings whose id was not
     * already added. Within each group the order is the iteration order of the hash set, not the
     * order of the list passed in.
     */
    private List<BuildingEntry> entries = new LinkedList<BuildingEntry>();

    private Set<Building> cachedBuildings = Sets.newHashSet();
    private Set<Building> onlineBuildings = Sets.newHashSet();

    public BuildingListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes whenever a rebuild moves an entry.
        return position;
    }

    public void setOnlineBuildings(List<Building> buildings) {
        onlineBuildings.clear();
        onlineBuildings.addAll(buildings);

        rebuildEntries();
    }

    public void setCachedBuildings(List<Building> cachedBuildings) {

        this.cachedBuildings.clear();
        this.cachedBuildings.addAll(cachedBuildings);

        rebuildEntries();
    }

    private void rebuildEntries() {

        entriesById.clear();
        entries.clear();

        for (Building building : cachedBuildings) {
            addEntry(building, true, false);
        }

        for (Building building : onlineBuildings) {
            addEntry(building, false, true);
        }
    }

    /**
     * Creates an entry with the given flags, or ORs them into the entry already stored for that
     * id. Flags are therefore only ever set during one rebuild, never cleared, and the first
     * Building object seen for an id is the one kept.
     */
    private void addEntry(Building building, boolean cached, boolean online) {
        BuildingEntry entry = entriesById.get(building.getId());

        if (entry == null) {
            entry = new BuildingEntry();
            entry.building = building;
            entry.cached = cached;
            entry.online = online;
            entriesById.put(building.getId(), entry);
            entries.add(entry);
        } else {
            entry.cached |= cached;
            entry.online |= online;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RelativeLayout view = (RelativeLayout) convertView;
        if (view == null) {
            view = (RelativeLayout) this.inflater.inflate(android.R.layout.simple_list_item_2, null);
        }

        BuildingEntry entry = entries.get(position);

        TextView mainText = view.findViewById(android.R.id.text1);
        mainText.setText(entry.building.getName());

        StringBuilder builder = new StringBuilder();
        // Every entry has at least one flag set, so exactly one branch below runs; a building with
        // id 42 in both sets reads 42 (online, cached).
        builder.append(entry.building.getId()).append(" (");

        if (entry.online && entry.cached) {
            builder.append("online, cached");
        } else if (entry.online) {
            builder.append("online");
        } else if (entry.cached) {
            builder.append("cached");
        }

        builder.append(")");

        TextView subText = view.findViewById(android.R.id.text2);
        subText.setText(builder.toString());

        return view;
    }

    static class BuildingEntry {
        Building building;
        boolean cached;
        boolean online;
    }
}
