/*
 * Wraps a Zone as a selectable list entry that is never a separator, exposing its name for display
 * and filtering and the Zone itself for selection.
 */
package com.norlavik.android.presentation.zone;

import com.norlavik.library.model.Zone;

public class ZoneRow implements ZoneItem {
	private final Zone zone;

	public ZoneRow(Zone zone) {
		this.zone = zone;
	}

	@Override
	public boolean isSeparator() {
		return false;
	}

	public String getName() {
		return zone.getName();
	}

	public Zone getZone() {
		return zone;
	}

}
