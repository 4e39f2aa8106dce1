/*
 * Marks an entry in the zone list as either a separator or a selectable row.
 */
package com.norlavik.android.presentation.zone;

public interface ZoneItem {
	boolean isSeparator();
}
