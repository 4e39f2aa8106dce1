package com.norlavik.library;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.norlavik.library.bridges.IndoorsBridgeUtil;
import com.norlavik.library.callbacks.IndoorsLocationListener;
import com.norlavik.library.model.Building;
import com.norlavik.service.LocationService;
import com.norlavik.service.ServiceMessage;
import com.norlavik.shared.Coordinate;
import com.google.common.util.concurrent.FutureCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SDK instance the app works with: a client of the LocationService, bound through a
 * Messenger. IndoorsFactory makes it and hands it out once the service accepted the API key.
 * A message's value travels in its data under the message's name.
 */
public class Indoors {
  private static final Logger LOG = LoggerFactory.getLogger(new Object() {
  }.getClass().getEnclosingClass());

  private final Context context;
  private final boolean evaluationMode;
  private final Map<IndoorsLocationListener, Messenger> listeners = new HashMap<>();
  private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message reply) {
      IndoorsBridgeUtil.handleReply(reply);
    }
  });
  private volatile Messenger service;
  private ServiceConnection connection;

  Indoors(Context context, boolean evaluationMode) {
    this.context = context;
    this.evaluationMode = evaluationMode;
  }

  /**
   * Binds the service; once connected, registers this client, sends the evaluation mode and runs
   * onBound.
   */
  void bind(final Runnable onBound) {
    connection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder binder) {
        service = new Messenger(binder);
        send(ServiceMessage.REGISTER_CLIENT, null);
        Bundle data = new Bundle();
        data.putBoolean(ServiceMessage.EVALUATION_MODE.name(), evaluationMode);
        send(ServiceMessage.EVALUATION_MODE, data);
        onBound.run();
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
        service = null;
      }
    };
    context.bindService(new Intent(context, LocationService.class), connection, Context.BIND_AUTO_CREATE);
  }

  void unbind() {
    send(ServiceMessage.UNREGISTER_CLIENT, null);
    context.unbindService(connection);
    service = null;
  }

  /**
   * Sends msg to the service with this client to reply to; false when the service can't be
   * reached.
   */
  public boolean send(Message msg) {
    Messenger to = service;
    msg.replyTo = client;
    try {
      if (to != null) {
        to.send(msg);
        return true;
      }
    } catch (RemoteException e) {
      LOG.warn("service gone", e);
    }
    return false;
  }

  private void send(ServiceMessage message, Bundle data) {
    Message msg = Message.obtain(null, message.ordinal());
    msg.setData(data);
    send(msg);
  }

  private void send(ServiceMessage message, boolean value) {
    Bundle data = new Bundle();
    data.putBoolean(message.name(), value);
    send(message, data);
  }

  public void useSensors(boolean use) {
    send(ServiceMessage.USE_SENSORS, use);
  }

  public void setDisableBackgroundDownload(boolean disable) {
    send(ServiceMessage.DISABLE_BACKGROUND_DOWNLOAD, disable);
  }

  public void setBluetoothScanningMode(int scanMode) {
    Bundle data = new Bundle();
    data.putInt(ServiceMessage.BLUETOOTH_SCAN_MODE.name(), scanMode);
    send(ServiceMessage.BLUETOOTH_SCAN_MODE, data);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public void getCachedBuildings(FutureCallback<List<Building>> callback) {
    IndoorsBridgeUtil.sendMessageWithCallback(this, null, ServiceMessage.GET_CACHED_BUILDINGS, (FutureCallback) callback);
  }

  /**
   * The online buildings come from the cloud server.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void getOnlineBuildings(FutureCallback<List<Building>> callback) {
    IndoorsBridgeUtil.sendMessageWithCallback(this, null, ServiceMessage.GET_ONLINE_BUILDINGS, (FutureCallback) callback);
  }

  /**
   * Loads a cached building into the service; its location listeners hear buildingLoaded.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void loadBuilding(long buildingId, FutureCallback<Building> callback) {
    Bundle data = new Bundle();
    data.putLong(ServiceMessage.LOAD_BUILDING.name(), buildingId);
    IndoorsBridgeUtil.sendMessageWithCallback(this, data, ServiceMessage.LOAD_BUILDING, (FutureCallback) callback);
  }

  /**
   * Localization runs while the service has a location listener.
   */
  public void registerLocationListener(final IndoorsLocationListener listener) {
    Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (ServiceMessage.values()[msg.what]) {
          case BUILDING:
            listener.buildingLoaded((Building) data.getSerializable(ServiceMessage.BUILDING.name()));
            break;
          case ACCURACY:
            // follows each location, and carries it
            listener.positionUpdated((Coordinate) data.getSerializable(ServiceMessage.LOCATION.name()),
                data.getInt(ServiceMessage.ACCURACY.name()));
            break;
          case ORIENTATION:
            listener.orientationUpdated((float) data.getDouble(ServiceMessage.ORIENTATION.name()));
            break;
          default:
            break;
        }
      }
    });
    listeners.put(listener, messenger);
    send(ServiceMessage.REGISTER_LOCATION_LISTENER, listenerData(messenger));
  }

  public void removeLocationListener(IndoorsLocationListener listener) {
    Messenger messenger = listeners.remove(listener);
    if (messenger != null) {
      send(ServiceMessage.UNREGISTER_LOCATION_LISTENER, listenerData(messenger));
    }
  }

  private static Bundle listenerData(Messenger messenger) {
    Bundle data = new Bundle();
    data.putParcelable("listener", messenger);
    return data;
  }

  /**
   * Applied when localization starts next.
   */
  public void setLocalizationParameters(LocalizationParameters parameters) {
    Bundle data = new Bundle();
    data.putSerializable(ServiceMessage.LOCALIZATION_PARAMETERS.name(), parameters);
    send(ServiceMessage.LOCALIZATION_PARAMETERS, data);
  }

  /**
   * Applied when localization starts next.
   */
  public void setDutyCycle(int millis) {
    Bundle data = new Bundle();
    data.putInt(ServiceMessage.DUTY_CYCLE.name(), millis);
    send(ServiceMessage.DUTY_CYCLE, data);
  }

  public void setPredefinedRouteSnapping(boolean enabled, double thresholdMm) {
    sendThreshold(ServiceMessage.PREDEFINED_ROUTE_SNAPPING, enabled, thresholdMm);
  }

  /**
   * Snapping to an active route, within the threshold.
   */
  public void setRouteSnapping(boolean enabled, double thresholdMm) {
    sendThreshold(ServiceMessage.ROUTE_SNAPPING, enabled, thresholdMm);
  }

  private void sendThreshold(ServiceMessage message, boolean enabled, double thresholdMm) {
    Bundle data = new Bundle();
    if (enabled) {
      data.putDouble(message.name(), thresholdMm);
    }
    send(message, data);
  }

  /**
   * Whether buildings locate by proximity to their beacons; applied when localization starts next.
   */
  public void setProximityEnabled(boolean enabled) {
    send(ServiceMessage.PROXIMITY, enabled);
  }
}
