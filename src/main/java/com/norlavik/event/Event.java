package com.norlavik.event;

public interface Event {

	/**
	 * The interface fixes no unit or clock for the timestamp.
	 */
	long getTimestamp();

	/**
	 * Id of the producer that sent the event; 0 when it belongs to no producer.
	 */
	long getProducerId();
}
