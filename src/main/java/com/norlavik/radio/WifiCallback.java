/*
 * Declares a node in the hub's event tree that takes events and priority packets, with start and
 * stop, Android message handling and a switch for ignoring claims.
 */
package com.norlavik.radio;

import android.os.Message;

import com.norlavik.event.EventNode;
import com.norlavik.event.Event;
import com.norlavik.radio.packet.PriorityPacket;

public interface WifiCallback extends EventNode<Event, PriorityPacket>
{
    void start();
    void handleMessage(Message msg);
    void setIgnoreClaims(boolean ignoreClaims);
    void stop();
    long getProducerId();
    boolean isIgnoringClaims();
}
