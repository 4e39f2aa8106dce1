/*
 * Base for sinks that link themselves to nodes and send claims to them. Linking is two-sided: the
 * node registers this sink, and this sink keeps the node so it can propagate claims and later
 * detach.
 */
package com.norlavik.event;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class EventSource<T extends Event, U extends Event>
implements EventSink<T, U> {

	protected CopyOnWriteArrayList<EventNode<? super T, U>> children =
			Lists.newCopyOnWriteArrayList();

	/**
	 * Registers this sink with the node for eventType and then records the node, so propagate
	 * reaches it.
	 */
	public void addChild(EventNode<? super T, U> parent, Class<T> eventType) {
		Preconditions.checkArgument(parent != null, "Argument parent must not be null");
		parent.attach(this, eventType);
		children.add(parent);
	}

	public void removeChild(EventNode<? super T, U> child) {
		children.remove(child);
		child.detach(this);
	}

	/**
	 * Detaches from every recorded node before clearing the list.
	 */
	public void removeAllChildren() {
		for (EventNode<? super T, U> child : children) {
			child.detach(this);
		}
		children.clear();
	}

	/**
	 * Each recorded node receives the claim with this sink passed as the child.
	 */
	protected void propagate(U claim) {
		for (EventNode<? super T, U> child : children) {
			child.onEvent(claim, this);
		}
	}
}
