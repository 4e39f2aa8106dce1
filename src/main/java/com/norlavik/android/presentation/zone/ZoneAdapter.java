/*
 * Lists zone rows and separators for selection and narrows them with a case-insensitive name
 * search. The adapter keeps two lists: allItems, the list it was built with, and items, the list
 * on display, which the filter replaces with each new set of matches. getCount and getView read
 * only items, so the view shows the latest filter result. Tapping a row passes its Zone to the
 * selection listener.
 */
package com.norlavik.android.presentation.zone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norlavik.android.R;
import com.norlavik.android.presentation.ZoneSelectionFragment;

import java.util.ArrayList;
import java.util.List;

public class ZoneAdapter extends ArrayAdapter<ZoneItem> implements Filterable {

	private final ZoneSelectionFragment.ZoneSelectionListener listener;
	private LayoutInflater inflater;
	/**
	 * Starts as the same list object as allItems; publishResults later points it at a new filtered
	 * list and leaves allItems untouched.
	 */
	private ArrayList<ZoneItem> items;
	private final ArrayList<ZoneItem> allItems;
	private ArrayList<ZoneItem> filteredItems;
	private final int layoutResId;
	private ZoneFilter filter = new ZoneFilter();

	public ZoneAdapter(Context context, ArrayList<ZoneItem> items, ZoneSelectionFragment.ZoneSelectionListener listener) {
		super(context, 0, items);
		this.items = items;
		this.allItems = items;
		this.listener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutResId = R.layout.custom_list_row_1_item;
	}

	/**
	 * Swapping the list does not refresh the view by itself; publishResults calls
	 * notifyDataSetChanged afterwards.
	 */
	public void setItems(ArrayList<ZoneItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. For example, if allItems is null, the filter publishes null
		// values and the list shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;

		final ZoneItem item = items.get(position);
		// Separators and null entries get an empty view of their own, not a recycled zone row.
		if (item == null || item.isSeparator()) {
			return new View(getContext());
		} else {
			final ZoneRow row = (ZoneRow) item;
			v = inflater.inflate(layoutResId, null);

			TextView vMainText = v.findViewById(android.R.id.text1);

			if (vMainText != null) {
				vMainText.setText(row.getName());
			}
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.onZoneSelected(row.getZone());
				}
			});
		}
		return v;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	private class ZoneFilter extends Filter {

		@Override
		protected FilterResults performFiltering(final CharSequence constraint) {
			String pattern = constraint.toString().toLowerCase();
			FilterResults results = new FilterResults();

			// Filtering always starts from the full list, so a shorter query brings rows back.
			List<ZoneItem> localItems = allItems;
			if (localItems != null) {
				final int count = localItems.size();
				ArrayList<ZoneItem> filteredList = new ArrayList<ZoneItem>(count);

				for (int i = 0; i < count; i++) {
					final ZoneItem item = localItems.get(i);
					// Only ZoneRow entries are tested, so separators are always dropped from
					// filtered results; an empty query keeps every row but no separators.
					if (item instanceof ZoneRow) {
						final ZoneRow row = (ZoneRow) item;

						// Matching is by substring on lowercased names, so the query "NO" becomes
						// "no" and matches a row named "North".
						if (row.getName().toLowerCase().contains(pattern)) {
							filteredList.add(item);
						}
					}
				}

				results.values = filteredList;
				results.count = filteredList.size();
			}

			return results;
		}

		@Override
		protected void publishResults(final CharSequence constraint, final FilterResults results) {
			// Filter delivers publishResults on the UI thread, so the list swap and refresh happen
			// there while the matching itself ran in the background.
			filteredItems = (ArrayList<ZoneItem>) results.values;
			setItems(filteredItems);
			notifyDataSetChanged();
		}

	}

}
