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
    private EventSubscriber accountModule;
    private StreamManager notificationModule;
    private RecordingManager calendarModule;
    private BurnerRegistry channelModule;
    private ProfileRegistry presenceModule;
    private DomeRegistry mediaModule;
    private SwitchFactory chatModule;
    private Session session;
    private List listeners;
    RequestQueue requestQueue;

    ClientContext(RequestQueue requestQueue, Session session) {
        listeners = new ArrayList();
        this.requestQueue = requestQueue;
        this.session = session;
        user = new UserSession(this);
        accountModule = new EventSubscriber(this);
        notificationModule = new StreamManager(this);
        calendarModule = new RecordingManager(this);
        channelModule = new BurnerRegistry(this);
        presenceModule = new ProfileRegistry(this);
        mediaModule = new DomeRegistry(this);
        chatModule = new SwitchFactory(this);
        refreshTimer = new Timer("testConnectionTimer");
        KeepAliveTask task = new KeepAliveTask(this);
        refreshTimer.schedule(task, 5000L, 5000L);
    }

    public final UserSession getUser() {
        return user;
    }

    public final EventSubscriber getAccountModule() {
        return accountModule;
    }

    public final StreamManager getNotificationModule() {
        return notificationModule;
    }

    public final RecordingManager getCalendarModule() {
        return calendarModule;
    }

    public final BurnerRegistry getChannelModule() {
        return channelModule;
    }

    public final ProfileRegistry getPresenceModule() {
        return presenceModule;
    }

    public final DomeRegistry getMediaModule() {
        return mediaModule;
    }

    public final SwitchFactory getChatModule() {
        return chatModule;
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

    public final void notifyNotification(NotificationEvent notification) {
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ((NotificationListener) iterator.next()).onNotification(notification)) ;
        }
    }

    final void handleConnectionState(LogonStatus status, SessionResult result, ConnectionState state) {
        user.updateLogonStatus(status, result);
        if (ConnectionState.ConnectionEnded == state || ConnectionState.ConnectionLost == state) {
            DeviceState moduleState = ConnectionState.ConnectionEnded == state ? DeviceState.ServerConnectionEnded : DeviceState.ServerConnectionLost;
            mediaModule.broadcast(moduleState);
            notificationModule.propagateToGroups(moduleState);
        }
    }

    final void shutdown() {
        refreshTimer.cancel();
        synchronized (listeners) {
            listeners.clear();
        }
    }
}
