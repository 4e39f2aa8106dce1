package com.norlavik.event;

public interface Event {

	/**
	 * The interface fixes no unit or clock for the timestamp.
	 */
	long getTimestamp();
}
