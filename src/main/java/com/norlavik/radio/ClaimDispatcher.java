package com.norlavik.radio;

import com.norlavik.event.Event;
import com.norlavik.event.EventSink;

/**
 * Interface to allow claim dispatches.
 */
public interface ClaimDispatcher<T extends Event, U extends Event> {
  /**
   * Dispatches the specified claim.
   *
   * @param c claim
   * @param s sink to dispatch to
   */
  public U dispatch(U c, EventSink<? extends T, U> s);

  /**
   * Dispatches the specified claim to the specified parent.
   *
   * @param elem claim
   * @param parent sink to give the element to
   */
  public void dispatchClaim(U elem, EventSink<? extends T, U> parent);

}
