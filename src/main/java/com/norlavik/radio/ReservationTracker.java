/*
 * Keeps every Wi-Fi packet it receives in a set sorted by the packets' own ordering, and drops
 * packets older than the longest reservation held by any hub claim. accept adds packets.
 * refreshTimeout reads the claims from the hub, recomputes timeoutMillis and replaces the timer
 * task that purges old packets. The hub calls it whenever a claim is added or released.
 */
package com.norlavik.radio;

import com.google.common.collect.Ordering;
import com.google.common.primitives.Ints;
import com.norlavik.event.EventSource;
import com.norlavik.radio.packet.PriorityPacket;
import com.norlavik.radio.packet.WifiPacket;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ReservationTracker extends EventSource<WifiPacket, PriorityPacket>
{
	private static final Logger logger = LoggerFactory.getLogger(new Object(){}.getClass().getEnclosingClass());
	/**
	 * Synchronized sorted set, so any view of it, such as tailSet, must be copied while holding
	 * its monitor, as getReservationsSince does.
	 */
	private final SortedSet<WifiPacket> reservations = Collections.synchronizedSortedSet(new TreeSet<WifiPacket>());
	private volatile TimerTask expiryTask;
	private final Timer timer = new Timer(true);
	volatile int timeoutMillis;
	volatile long expiresAt = 0;
	
	public ReservationTracker()
	{
		// When the hub builds this tracker inside its own constructor, INSTANCE is still null, so
		// this call only sets timeoutMillis to 0 and schedules no task until a claim arrives.
		refreshTimeout();
	}

	@Override
	public boolean accept(WifiPacket r)
	{
		reservations.add(r);
		return true;
	}

	Set<WifiPacket> getReservationsSince(long earliest)
	{
		// Sentinel carrying only the timestamp; the tail set holds everything at or after it.
		WifiPacket sentinel = new WifiPacket(0, null, null, earliest, 0, 0, null);
		synchronized(reservations){return Collections.unmodifiableSet(new HashSet<WifiPacket>(reservations.tailSet(sentinel)));}
	}

	synchronized void refreshTimeout()
	{
		long previousTimeout = timeoutMillis; 
		
		if (WifiPriorityHub.INSTANCE != null && WifiPriorityHub.INSTANCE.getClaims() != null)
		{
			synchronized(WifiPriorityHub.INSTANCE.getClaims())
			{
				if(!WifiPriorityHub.INSTANCE.getClaims().isEmpty())
				{
					// The timeout becomes the largest reservedAge among the claims; max throws on
					// an empty set, hence the isEmpty check.
					timeoutMillis = new Ordering<Claim>()
					{
						@Override public int compare(Claim a, Claim b) {return Ints.compare(a.reservedAge, b.reservedAge);}
					}.max(WifiPriorityHub.INSTANCE.getClaims()).reservedAge;
				}
				else timeoutMillis = 0;
			}
	
			if(expiryTask != null)
			{
				expiryTask.cancel();
				timer.purge();
			}
	
			synchronized(WifiPriorityHub.INSTANCE.getClaims())
			{
				logger.debug("Reservations: {}", WifiPriorityHub.INSTANCE.getClaims());
				expiryTask = new ExpiryTask();
				// The +1000 keeps the period positive, which scheduleAtFixedRate requires. With no
				// claims the timeout is 0 and the period is 1000 ms.
				// Runs one purge at once, so the new timeout applies before the first scheduled
				// run.
				expiryTask.run();
				timer.scheduleAtFixedRate(expiryTask, timeoutMillis+1000, timeoutMillis+1000);
			}
			
			long now = System.currentTimeMillis();
			// A pending deadline is shifted by the change in timeout: if expiresAt is still ahead,
			// going from 2000 to 5000 ms moves it 3000 ms later.
			if (expiresAt>now)
				expiresAt += timeoutMillis - previousTimeout;
			else
				expiresAt = now + timeoutMillis - previousTimeout;
		}
		else timeoutMillis = 0;
	}

	private class ExpiryTask extends TimerTask
	{
		@Override public void run() {purgeExpired();}
		private void purgeExpired()
		{
			// With a 3000 ms timeout at now = 10000, only packets ordered at or after a sentinel
			// stamped 7000 are kept.
			long earliest = System.currentTimeMillis() - timeoutMillis;
			reservations.retainAll(getReservationsSince(earliest));
		}
	}
}
