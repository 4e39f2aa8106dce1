/*
 * Node contract: sinks attach per event type, detach, and send claims upward through onEvent.
 */
package com.norlavik.event;

public interface EventNode<T extends Event, U extends Event>
{
	void onEvent(U claim, EventSink<? extends T,U> child);

	void detach(EventSink<? extends T,U> child);

	void attach(EventSink<? extends T,U> child, Class<? extends T> clazz);

}
