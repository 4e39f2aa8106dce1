package com.norlavik.event;

import com.norlavik.radio.ClaimDispatcher;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimaps;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EventDispatcher can be used to dispatch and process events.
 * 
 * 
 * @param <T>
 *            Type of events which the object can handle.
 * @param <U>
 *            Type of claims the object uses to communicate
 *            events to objects that are higher up in the
 *            dispatcher tree.
 */
public class EventDispatcher<T extends Event, U extends Event>
extends EventSource<T, U>
implements EventNode<T, U> {

	private static final Logger log = LoggerFactory.getLogger(new Object() {}.getClass().getEnclosingClass());

	private ListMultimap<Class<? extends T>, EventSink<? extends T, U>> handlersByType =
			Multimaps.synchronizedListMultimap(ArrayListMultimap.create());
	/**
	 * Iteration uses a snapshot, so interceptors can be added or removed while a claim is being
	 * dispatched.
	 */
	private List<ClaimDispatcher<T, U>> interceptors =
			new CopyOnWriteArrayList<ClaimDispatcher<T, U>>();

	/**
	 * Returns the field itself, so changes made by callers affect dispatch.
	 */
	public ListMultimap<Class<? extends T>, EventSink<? extends T, U>> getHandlersByType() {
		return handlersByType;
	}

	public List<ClaimDispatcher<T, U>> getInterceptors() {
		return interceptors;
	}

	/**
	 * An event reaches every sink whose registered class it is an instance of, so subtype events
	 * also reach sinks attached for a supertype. Returns true if any class matched; the sinks' own
	 * results are ignored.
	 */
	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public boolean accept(T event) {
		// delegate event to handler for current position
		synchronized(handlersByType) {
			// The lock is held while sinks run, so detach from another thread waits until delivery
			// finishes.
			boolean handledOnSource = false;
			for (Map.Entry<Class<? extends T>, EventSink<? extends T, U>> entry
					: handlersByType.entries()) {
				Class<? extends T> eventType = entry.getKey();
				if (eventType.isInstance(event)) {
					T castEvent = eventType.cast(event);
					((EventSink) entry.getValue()).accept(castEvent);
					handledOnSource = true;
				}
			}

			return handledOnSource;
		}
	}

	/**
	 * Each interceptor receives the claim returned by the one before it. After propagation, every
	 * interceptor sees the final claim through dispatchClaim.
	 */
	@Override
	public void onEvent(U claim, EventSink<? extends T, U> child) {
		// give up control to interceptors
		for (ClaimDispatcher<T, U> cd : interceptors) {
			claim = cd.dispatch(claim, child);

			// if some interceptor maps the claim to null, stop processing
			if (claim == null) {
				return;
			}
		}

		// bubble claim upwards
		propagate(claim);

		// allow interceptors to work with the claims obtained from parents
		for (ClaimDispatcher<T, U> cd : interceptors) {
			cd.dispatchClaim(claim, child);
		}
	}

	@Override
	public void attach(EventSink<? extends T, U> sink, Class<? extends T> clazz) {
		handlersByType.put(clazz, sink);
	}

	@Override
	public void detach(EventSink<? extends T,U> sink) {
		synchronized (handlersByType) {
			handlersByType.values().removeAll(Collections.singleton(sink));
		}
	}
}
