/*
 * Adds and removes location listeners that clients send in messages, finding each client's session
 * by its reply messenger in a shared map. A new listener is first given the result sink's cached
 * building, last location, accuracy and readiness, and then the localization task is asked to
 * start. Removing the last listener across all sessions stops that task.
 */
package com.norlavik.service.localization;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;

import com.norlavik.model.Floor;
import com.norlavik.service.BuildingCache;
import com.norlavik.service.ClientSession;
import com.norlavik.service.LocationService;
import com.norlavik.shared.Coordinate;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListenerRegistry {

    /**
     * The anonymous subclass's enclosing class is this class, so the logger gets this class's name
     * without naming it.
     */
    private static final Logger logger = LoggerFactory.getLogger(new Object() {
    }.getClass().getEnclosingClass());
    private LocalizationTask owner;
    private final LocationService resultSink;
    private Map<Messenger, ClientSession> clients;
    private final Context context;


    public ListenerRegistry(LocalizationTask owner, LocationService resultSink,
                            Map<Messenger, ClientSession> clients, Context context) {
        this.owner = owner;
        this.resultSink = resultSink;
        this.clients = clients;
        this.context = context;
    }

    /**
     * The session is looked up by msg.replyTo, so a client must already be in the map before it
     * can register; otherwise only a warning is logged. The listener messenger comes from the
     * "listener" bundle entry.
     */
    public void registerListener(Message msg) {
        ClientSession client = clients.get(msg.replyTo);
        if (client == null) {
            logger.warn("cant register location listener: client null");
            return;
        }

        Messenger listener = msg.getData().getParcelable("listener");
        logger.debug("added location listener for " + msg.replyTo);
        addListenerForClient(client, listener);

    }

    /**
     * Under the result sink's lock, the new listener receives, in order: the building message when
     * a building is cached; the last location and its accuracy when both building and location
     * exist; and a not-ready message while the sink is not ready. owner.start runs after the lock
     * is released and can be called on every registration, because the task returns early when it
     * is already running.
     */
    private void addListenerForClient(ClientSession client, Messenger listener) {
        synchronized (resultSink) {
            client.listeners.add(listener);
            BuildingCache building = resultSink.getBuildingCache();
            if (building != null && building.getBuilding() != null) {
                resultSink.sendToListener(listener, LocationService.createBuildingMessage(building));
            }
            Coordinate location = resultSink.getLastLocation();
            if (building == null) {
                logger.error("Building cache was null!");
            } else if (location != null && building.getBuilding() != null) {
                // The floor sent with the location is the map entry for the location's z value, so
                // a z of 2 picks floorMap.get(2).
                Map<Integer, Floor> floorMap = building.getBuilding().getFloors();
                resultSink.sendToListener(listener, LocationService
                        .createLocationMessage(location, floorMap.get(location.z)));
                resultSink.sendToListener(listener,
                        LocationService.createAccuracyMessage(location, resultSink.getLastAccuracy()));
            }
            if (!resultSink.isReady()) {
                resultSink.sendToListener(listener, LocationService.createNotReadyMessage());
            }
        }
        owner.start(context);
    }

    public void unregisterListener(Message msg) {
        Messenger listener = msg.getData().getParcelable("listener");
        ClientSession client = clients.get(msg.replyTo);

        if (client == null) {
            logger.warn("cant remove location listener: client null");
            return;
        }

        logger.debug("removed location listener for " + msg.replyTo);
        removeListenerForClient(client, listener);

    }

    /**
     * After the removal, every session is scanned, and the task stops only when no session has a
     * listener left, so one remaining listener anywhere keeps localization running.
     */
    private void removeListenerForClient(ClientSession client, Messenger listener) {
        client.listeners.remove(listener);

        boolean foundListener = false;
        for (ClientSession session : clients.values()) {
            if (!session.listeners.isEmpty()) {
                foundListener = true;
                break;
            }
        }
        if (!foundListener) {
            owner.stop();
        }
    }

}
