/*
 * Runs a single hub that routes Wi-Fi, meta and priority packets through one dispatcher to
 * handlers that track producers, scans, reservations and priorities. The constructor subscribes
 * each handler to the channel for one packet type and adds an interceptor that merges the
 * priorities reported by child nodes. Producers are kept per nonzero id and created on first
 * sight. Claims hold a reservation time and a priority, and adding or releasing one refreshes the
 * reservation timeout and recomputes the claimed priority. Most priority results are sent back
 * into the channel on new threads rather than from inside the handler that computed them.
 */
package com.norlavik.radio;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.norlavik.event.Event;
import com.norlavik.event.EventDispatcher;
import com.norlavik.event.EventNode;
import com.norlavik.event.EventSink;
import com.norlavik.event.EventSource;
import com.norlavik.radio.packet.Metapacket;
import com.norlavik.radio.packet.PriorityPacket;
import com.norlavik.radio.packet.WifiPacket;
import com.norlavik.radio.packet.meta.MetaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum WifiPriorityHub 
{
    INSTANCE;
    private static final Logger logger = LoggerFactory.getLogger(new Object(){}.getClass().getEnclosingClass());
    /**
     * Shared pool whose threads are named WifiServiceExecutor-0, -1 and so on, and are daemons
     * that do not keep the JVM alive.
     */
    public static final ListeningExecutorService executor = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat("WifiServiceExecutor-%d").setDaemon(true).build()));
    
    /**
     * Weak-keyed set: a claim that is no longer referenced anywhere else can drop out once
     * collected, even without releaseClaim; iteration must hold the set's monitor, as getClaims
     * does.
     */
    private final Set<Claim> claims = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Claim, Boolean>()));
    private final List<WifiCallback> listeners = Collections.synchronizedList(Lists.<WifiCallback>newArrayList());
    /**
     * Producer states keyed by id; id 0 is never stored because getOrCreateProducer returns null
     * for it.
     */
    private final ConcurrentHashMap<Long, WifiPacketProducerState> producers = new ConcurrentHashMap<Long, WifiPacketProducerState>();
    /**
     * Each thread keeps one unpublished spare state ready for putIfAbsent, so a lookup that finds
     * an existing producer creates no new object.
     */
    private final ThreadLocal<WifiPacketProducerState> threadProducerState = new ThreadLocal< WifiPacketProducerState>()
    {
        @Override protected WifiPacketProducerState initialValue() {return newProducerState();}
        protected WifiPacketProducerState newProducerState() {return new WifiPacketProducerState();}
    };
    
    /** Priority taken from priority packets that belong to no producer. */
    private volatile Priority requestedPriority = Priority.PRIORITY_OFF;
    /** Priority the hub sends to its children. */
    private Priority hubPriority = Priority.PRIORITY_OFF;
    /** Notified when the requested priority changes. */
    private final CopyOnWriteArrayList<PriorityObserver> observers = Lists.newCopyOnWriteArrayList();
    
    private final EventDispatcher<Event, PriorityPacket> channel = new EventDispatcher<>();
    private final MetapacketHandler metatracker;
    private final ProducerSyncHandler producerSync;
    private final ReservationTracker reservationTracker;
    private final PriorityUpdateHandler priorityUpdate;
    private final PriorityBroadcaster broadcaster;

    
	/**
	 * Intercepts priority packets from children on the channel and turns them into one hub
	 * priority.
	 */
	private class ChildPriorityListener implements ClaimDispatcher<Event, PriorityPacket>
	{
	    /** All children and the priority they've assigned themselves, to know when all have backed off. */
	    private final ConcurrentHashMap<EventSink<? extends Event, PriorityPacket>, Priority> priorityByChild = new ConcurrentHashMap<EventSink<? extends Event, PriorityPacket>, Priority>();


		/**
		 * Records the child's priority. Returns a new hub priority packet when the hub priority
		 * changes; otherwise confirms the priority to the child and returns null.
		 */
		@Override
		public PriorityPacket dispatch(PriorityPacket update, EventSink<? extends Event, PriorityPacket> child)
		{
            // Records the child's latest level before the merge, so the new value takes part in
            // it.
            priorityByChild.put(child, update.getPriority());
            // Example: children at levels 1 and 3 give the one at level 1, since a lower level
            // number ranks higher.
            Priority newPriority = computeChildPriority();
            if (hubPriority != newPriority)
            {
                logger.info("Hub changing priority now from {} to: {} because of child {}.", hubPriority, newPriority, child);
                hubPriority = newPriority;
                return new PriorityPacket(hubPriority);
            }
            logger.debug("New priority {} from child {} had no effect on hub priority {}.", newPriority, child, hubPriority);
            // The confirmation is sent on its own thread, so the child's accept runs outside this
            // dispatch call.
            new Thread("ConfirmPriorityThread")
            {
            	@Override public void run(){((EventSink) child).accept(new PriorityPacket(newPriority));}
            }.start();
            return null;
		}
		private Priority computeChildPriority()
		{
			// Children with no recorded priority give null, which isHigherPriority treats as never
			// higher, so they are skipped; with no children the result is PRIORITY_OFF.
			Priority newPriority = Priority.PRIORITY_OFF;
			ListMultimap<Class<? extends Event>, EventSink<? extends Event, PriorityPacket>> handlers = channel.getHandlersByType();
			// The handlers multimap's monitor is held while its values are iterated.
			synchronized(handlers)
			{
				for (EventSink<? extends Event, PriorityPacket> child : handlers.values())
				{
			        Priority priority = priorityByChild.get(child);
			        if(isHigherPriority(priority, newPriority))
			        	newPriority = priority;
				}
				return newPriority;
			}
		}
		@Override
		public void dispatchClaim(PriorityPacket update, EventSink<? extends Event, PriorityPacket> child)
		{
			//Only when there are producers at all: get or create the producer for this id,
			//then compute and dispatch the hub priority.
			if(producers.values().isEmpty()) return;
			// A zero producer id returns null and stops here; a new nonzero id is registered
			// before the hub priority is computed.
			if(getOrCreateProducer(update.getProducerId())!=null)
			{
	            Priority newPriority = computeHubPriority();
	            new Thread("ConfirmPriorityThread2")
	            {
	            	@Override public void run(){channel.accept(new PriorityPacket(newPriority));}
	            }.start();
			}
		}
	}

    private WifiPriorityHub()
    {
        // The interceptor is added before any handler, so it is attached before any packet can
        // pass.
        channel.getInterceptors().add(new ChildPriorityListener());
        metatracker = new MetapacketHandler();
        metatracker.addChild(channel, Metapacket.class);
        producerSync = new ProducerSyncHandler();
        producerSync.addChild(channel, WifiPacket.class);
        // Built while INSTANCE is still null, so its first refreshTimeout sets the timeout to 0
        // and schedules nothing.
        reservationTracker = new ReservationTracker();
        // Each handler subscribes for a single packet type; both priorityUpdate and broadcaster
        // get PriorityPacket.
        reservationTracker.addChild(channel, WifiPacket.class);
        priorityUpdate = new PriorityUpdateHandler();
        priorityUpdate.addChild(channel, PriorityPacket.class);
        broadcaster = new PriorityBroadcaster();
        broadcaster.addChild(channel, PriorityPacket.class);
    }
    
    public ImmutableList<WifiPacketProducerState> getActiveProducers()
    {
        // Each state's available flag is read under that state's lock, and the list is an
        // immutable snapshot.
        ImmutableList.Builder<WifiPacketProducerState> builder = ImmutableList.builder();
        for (WifiPacketProducerState state : producers.values())
        {
            synchronized(state) {if (state.available) builder.add(state);}
        }
        return builder.build();
    }

    public void addListener(WifiCallback listener, EventNode<Event, PriorityPacket> rootNode)
    {
        channel.addChild(rootNode, Event.class);
        listeners.add(listener);
    }
    
    public Claim claim(int reservationMillis, Priority priority)
    {Preconditions.checkArgument(reservationMillis >= 0, "WifiPool must buffer >= 0 ms.");
        Claim claim = new Claim(reservationMillis);
        // The claim goes into the set before refreshTimeout, so the new timeout already counts it;
        // its priority is requested last.
        this.claims.add(claim);
        this.reservationTracker.refreshTimeout();
        claim.requestPriority(priority);
        return claim;
    }

    public static boolean isHigherPriority(Priority a, Priority b)
    {
        // Null on either side, and equal levels, both give false; isHigherPriority(level 1, level
        // 3) is true.
        if(a==null || b==null) return false;
        return a.getLevel() < b.getLevel();
    }

    public void removeListener(WifiCallback listener, EventNode<Event, PriorityPacket> rootNode)
    {
        channel.removeChild(rootNode);
        listeners.remove(listener);
    }
    /**
     * Copies under the set's lock and returns a new immutable set on every call.
     */
    protected ImmutableSet<Claim> getClaims() {synchronized(claims) {return ImmutableSet.copyOf(claims);}}
    protected EventDispatcher<Event, PriorityPacket> getChannel() { return channel;}

    private Priority computeClaimedPriority()
    {
        // A claim replaces the running value only when strictly higher, so with no claims the
        // result is PRIORITY_OFF.
        Priority globalPriority = Priority.PRIORITY_OFF;
        for (Claim claim : getClaims())
        {
            Priority priority = claim.priority;
            if(isHigherPriority(priority, globalPriority)) globalPriority = priority;
        }
        logger.info("Claims changed priority to: {} because of claims {}.", globalPriority, claims);
        return globalPriority;
    }
    
    protected void releaseClaim(Claim claim)
    {
        // Removal comes first, so both the refreshed timeout and the recomputed priority leave
        // this claim out.
        this.claims.remove(claim);
        this.reservationTracker.refreshTimeout();
        requestPriority();
    }

    protected void requestPriority()
    {
        // Claims are merged and sent on a fresh thread, so the caller returns before the
        // broadcast.
        new Thread("RequestPriorityFromClaimsThread")
        {
            @Override
            public void run()
            {
                final Priority priority = INSTANCE.computeClaimedPriority();
                logger.info("Requesting new Priority {}", priority);
                broadcaster.sendPriority(priority);
            }
        }.start();
    }
    
	String getProducerSource(long producerId)
	{
	    WifiPacketProducerState producer = producers.get(producerId);
	    // Unknown ids give null; the source string is read under the producer's lock.
	    if(producer == null) return null;
	    synchronized(producer) {return producer.wifiSourceString;}
	}

	protected CopyOnWriteArrayList<PriorityListener> getPriorityListeners()
	{
		return broadcaster.priorityListeners;
	}

	private Priority computeHubPriority()
	{
		// Starts at PRIORITY_HIGH and takes any producer priority that ranks lower, so the result
		// is the lowest priority among active producers, and PRIORITY_HIGH when none is active.
		Priority newPriority = Priority.PRIORITY_HIGH;
		for (WifiPacketProducerState producerState : getActiveProducers())
		{
			synchronized(producerState)
			{
				Priority priority = producerState.currentPriority;
				// Producers whose currentPriority is null are skipped, because isHigherPriority is
				// false for null.
				if(isHigherPriority(newPriority, priority))
					newPriority = priority;
			}
		}
		return newPriority;
	}
    
	WifiPacketProducerState getOrCreateProducer(Long producerId)
	{	
	    // Id 0 means the packet belongs to no producer, so no state is made.
	    if(producerId == 0) return null;
        WifiPacketProducerState state = threadProducerState.get();
	    //Safe to publish this state because we haven't used it yet.
        WifiPacketProducerState existingState = producers.putIfAbsent(producerId, state);
        // Another thread already published a state for this id; the spare stays with this thread
        // for later use.
        if (existingState != null) return existingState;
        //Since there wasn't an existing state for this producerId, we've published the new one. refresh below.
        threadProducerState.set(new WifiPacketProducerState());
	    state.producerId = producerId;
	    return state;
	}


	/** Tracks producer arrivals and departures and reports when all producers finished a scan. */
    private class MetapacketHandler extends EventSource<Metapacket, PriorityPacket>
    {
        @Override
        public boolean accept(final Metapacket metapacket)
        {
            Long producerId = metapacket.getProducerId();
            WifiPacketProducerState producerState = getOrCreateProducer(producerId);
            if (producerState != null)
            {
                switch(metapacket.type)
                {
                    case PRODUCER_ARRIVED:
                        logger.debug("XXX WifiMetatracker got new producer {} from source {}", metapacket.getProducerId(), metapacket.getSource());
                        synchronized(producerState)
                        {
                            // Arrival and source are set together under the producer's lock, so
                            // readers see both or neither.
                            producerState.available = true;
                            producerState.wifiSourceString = metapacket.getSource();
                            producerState.producerId = metapacket.getProducerId();
                        }
                        // A change in the set of producers clears every newScan flag, so the
                        // current scan round starts over.
                        for(WifiPacketProducerState otherProducerState : producers.values())
                        {
                            synchronized(otherProducerState) {otherProducerState.newScan = false;}
                        }
                        break;
                        
                    case PRODUCER_LEFT:
                        if (metapacket.getSource() == null)
                        {
                            getProducerSource(metapacket.getProducerId());
                        }
                        // The producer is kept in the map but marked unavailable, so it no longer
                        // holds back the scan round.
                        synchronized(producerState) {producerState.available = false;}
                        for(WifiPacketProducerState otherProducerState : producers.values())
                        {
                            synchronized(otherProducerState) {otherProducerState.newScan = false;}
                        }
                        break;
                        
                    case SCAN_FINISHED:
                        logger.debug("XXX WifiMetatracker received SCAN_FINISHED");
                        
                        logger.debug("XXX WifiMetatracker from {}", producerState);
                        synchronized(producerState)
                        {
                            // Trims to four buckets before adding the new one, so at most five
                            // remain: a history of 5 drops to 4, then grows back to 5.
                            while (producerState.packetsByScan.size() >= 5) {producerState.packetsByScan.removeFirst();}
                            producerState.packetsByScan.add(new ArrayList<>());
                            producerState.newScan = true;
                        }

                        logger.debug("XXX global SCAN_FINISHED checking this producers:{}", producers);
                        boolean hasUnfinishedScan = false;
                        for(WifiPacketProducerState otherProducerState : producers.values())
                        {
                            synchronized(otherProducerState) 
                            {
                                // Only producers that are available and have not finished this
                                // round hold back the global event.
                                if (!otherProducerState.newScan && otherProducerState.available) 
                                { 
                                    logger.debug("XXX producer {} with {}, does not have new scan and triggers hasUnfinishedScan", 
                                            otherProducerState.producerId, 
                                            otherProducerState.wifiSourceString); 
                                    hasUnfinishedScan = true;
                                }
                            }
                        }
                        if (!hasUnfinishedScan)
                        {
                            logger.debug("Finished scan for all producers");
                            // The global event is sent on a new thread, outside this accept call
                            // on the channel.
                            new Thread("GlobalScanFinishedThread")
                            {
                                @Override public void run(){ logger.debug("XXX global SCAN_FINISHED sending now");
                                	channel.accept(new Metapacket(MetaInfo.Type.SCAN_FINISHED));
                                }
                            }.start();
                            // Every flag is cleared after the global event, so the next round
                            // needs a fresh SCAN_FINISHED from each available producer.
                            for (WifiPacketProducerState otherProducerState : producers.values())
                            {
                                synchronized(otherProducerState) 
                                {
                                    logger.debug("XXX resetting newScan for {}", otherProducerState.producerId);
                                    otherProducerState.newScan = false;
                                }
                            }
                        }
                        break;
                    default:
                        logger.debug("XXX WifiMetatracker received unknown Metapacket type");
                        // Unknown types are reported as not handled.
                        return false;
                }
                return true;
            }
            else logger.debug("XXX WifiMetatracker received Metapacket without producer");
            // Metapackets with producer id 0 are not handled.
            return false;
        }
    }
    
    /**
     * Registers the producer named by each Wi-Fi packet; packets with id 0 are refused.
     */
    private class ProducerSyncHandler extends EventSource<WifiPacket, PriorityPacket>
    {
        @Override
        public boolean accept(final WifiPacket packet)
        {
            Long producerId = packet.getProducerId();
            WifiPacketProducerState producerState = getOrCreateProducer(producerId);
            // A packet that belongs to no producer has no state to register.
            if (producerState == null) return false;
            synchronized(producerState)
            {
                return true;
            }
        }
    }
    
    /**
     * Passes priority packets that belong to no producer on to the priority listeners.
     */
    private class PriorityBroadcaster extends EventSource<PriorityPacket, PriorityPacket>
    {
        /**
         * Copy-on-write, so accept walks a snapshot while listeners are added or removed.
         */
        private final CopyOnWriteArrayList<PriorityListener> priorityListeners = Lists.newCopyOnWriteArrayList();
        
        @Override
        public boolean accept(PriorityPacket priority)
        {
            // Only packets with producer id 0 reach the listeners; every packet is still reported
            // as accepted.
            if (priority.getProducerId() == 0)
            {
                for (PriorityListener listener : priorityListeners) {listener.onPriorityChanged(priority.getPriority());}
            }
            return true;
        }
        
        private void sendPriority(Priority priority)
        {
            logger.debug("sending internal wifiservice priority {}", priority);
            // The new packet is passed on through propagate instead of accept.
            this.propagate(new PriorityPacket(priority));
        }
    }
    
    /**
     * Packets from a producer update that producer and the hub priority; packets with producer id
     * 0 set the requested priority and notify the observers.
     */
    private class PriorityUpdateHandler extends EventSource<PriorityPacket, PriorityPacket>
    {
        @Override
        public boolean accept(PriorityPacket packet)
        {
            Long producerId = packet.getProducerId();
            WifiPacketProducerState producerState = getOrCreateProducer(producerId);
            if (producerState != null)
            {
                // The producer's priority is stored before computeHubPriority, so the merge
                // already sees it.
                synchronized(producerState) {producerState.currentPriority = packet.getPriority();}
                final Priority priority = computeHubPriority();
                // The merged priority goes back into the channel on its own thread, not from
                // inside this accept call.
                new Thread("ConfirmedPriorityUpdateThread") {@Override public void run() { channel.accept(new PriorityPacket(priority));}}.start();
            }
            else
            {
                // Volatile write, so observers that read requestedPriority after the notice see
                // the new value.
                requestedPriority = packet.getPriority();
                for (PriorityObserver observer : observers) {observer.onRequestedPriorityChanged();}
            }
            return true;
        }
    }
}
