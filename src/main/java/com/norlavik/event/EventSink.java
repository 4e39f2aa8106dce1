package com.norlavik.event;

/**
 * Receives events of type T. U is the claim type exchanged with the nodes it is attached to.
 */
public interface EventSink<T extends Event, U extends Event> {

	/**
	 * See if Event can be handled by this EventSink. Return
	 * true if Event could be handled, false otherwise.
	 * 
	 * @param event
	 */
	boolean accept(T event);
}
