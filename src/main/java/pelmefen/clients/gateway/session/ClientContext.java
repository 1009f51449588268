/*
 * Central hub for one connection's client components. Its constructor builds each per-connection
 * component, such as the user session, the streams and the registries, and hands every one of them
 * this context. It also starts a keep-alive timer that queues a request every 5000 ms. The
 * RequestQueue is the same object that Connection's RequestThread drains, so anything queued here
 * is sent only while a connection is up. Connection reports state changes through
 * handleConnectionState and calls shutdown when it is disposed.
 */
package pelmefen.clients.gateway.session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import pelmefen.clients.gateway.messages.ChannelSelector;
import pelmefen.clients.gateway.messages.NotificationEvent;
import pelmefen.clients.gateway.actions.RecordingManager;
import pelmefen.clients.gateway.devices.DeviceState;
import pelmefen.clients.gateway.burn.BurnerRegistry;
import pelmefen.clients.gateway.events.EventSubscriber;
import pelmefen.clients.gateway.profiles.ProfileRegistry;
import pelmefen.clients.gateway.ptz.DomeRegistry;
import pelmefen.clients.gateway.streams.StreamManager;
import pelmefen.clients.gateway.switches.SwitchFactory;

public final class ClientContext {
    private Timer refreshTimer;
    private UserSession user;
    private EventSubscriber eventSubscriber;
    private StreamManager streamManager;
    private RecordingManager recordingManager;
    private BurnerRegistry burnerRegistry;
    private ProfileRegistry profileRegistry;
    private DomeRegistry domeRegistry;
    private SwitchFactory switchFactory;
    private Session session;
    /**
     * Guarded by synchronizing on the list itself, and callbacks run while that lock is held.
     */
    private List listeners;
    /**
     * Package-private so that KeepAliveTask can enqueue directly; it is the queue that Connection
     * created and also drains.
     */
    RequestQueue requestQueue;

    ClientContext(RequestQueue requestQueue, Session session) {
        listeners = new ArrayList();
        this.requestQueue = requestQueue;
        this.session = session;
        user = new UserSession(this);
        eventSubscriber = new EventSubscriber(this);
        streamManager = new StreamManager(this);
        recordingManager = new RecordingManager(this);
        burnerRegistry = new BurnerRegistry(this);
        profileRegistry = new ProfileRegistry(this);
        domeRegistry = new DomeRegistry(this);
        switchFactory = new SwitchFactory(this);
        refreshTimer = new Timer("testConnectionTimer");
        KeepAliveTask task = new KeepAliveTask(this);
        // The first run comes 5000 ms after construction, then every 5000 ms. Because the timer
        // starts here and not in connect, test requests queue up before any connection exists.
        refreshTimer.schedule(task, 5000L, 5000L);
    }

    public final UserSession getUser() {
        return user;
    }

    public final EventSubscriber getEventSubscriber() {
        return eventSubscriber;
    }

    public final StreamManager getStreamManager() {
        return streamManager;
    }

    public final RecordingManager getRecordingManager() {
        return recordingManager;
    }

    public final BurnerRegistry getBurnerRegistry() {
        return burnerRegistry;
    }

    public final ProfileRegistry getProfileRegistry() {
        return profileRegistry;
    }

    public final DomeRegistry getDomeRegistry() {
        return domeRegistry;
    }

    public final SwitchFactory getSwitchFactory() {
        return switchFactory;
    }

    public final RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public final Session getSession() {
        return session;
    }

    public final void addListener(NotificationListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public final void dispatchEvent(ChannelSelector selector) {
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); iterator.next()) ;
        }
    }

    /**
     * Calls onNotification on each listener in registration order while holding the list lock, so
     * an addListener from another thread waits until all callbacks have returned.
     */
    public final void notifyNotification(NotificationEvent notification) {
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ((NotificationListener) iterator.next()).onNotification(notification)) ;
        }
    }

    /**
     * The logon status and its result go to UserSession on every call. Only ConnectionEnded and
     * ConnectionLost also reach the dome and stream components, as ServerConnectionEnded or
     * ServerConnectionLost; ConnectionFailed changes just the status.
     */
    final void handleConnectionState(LogonStatus status, SessionResult result, ConnectionState state) {
        user.updateLogonStatus(status, result);
        if (ConnectionState.ConnectionEnded == state || ConnectionState.ConnectionLost == state) {
            DeviceState moduleState = ConnectionState.ConnectionEnded == state ? DeviceState.ServerConnectionEnded : DeviceState.ServerConnectionLost;
            domeRegistry.broadcast(moduleState);
            streamManager.propagateToGroups(moduleState);
        }
    }

    /**
     * Timer.cancel stops further keep-alive runs, and a cancelled timer can't be rescheduled, so a
     * context can't restart its keep-alive after shutdown.
     */
    final void shutdown() {
        refreshTimer.cancel();
        synchronized (listeners) {
            listeners.clear();
        }
    }
}
