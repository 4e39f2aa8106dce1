package com.norlavik.radio;

import android.os.Message;

import com.norlavik.event.EventNode;
import com.norlavik.event.Event;
import com.norlavik.radio.packet.PriorityPacket;

/**
 * Registered through WifiPriorityHub.addListener, together with a root node that is attached to
 * the hub's channel.
 */
public interface WifiCallback extends EventNode<Event, PriorityPacket>
{
    public abstract void start();
    public abstract void handleMessage(Message msg);
    public void setWifiEnabled(boolean enabled);
    public abstract void stop();
    public long getLastSeenMillis();
    public abstract boolean isActive();
    
}
