/*
 * Per-user state and requests for one connection. It builds logon, authentication, profile and
 * password requests and hands them to send. It keeps the logon status that it reports to
 * UserListeners, and it holds the current profile with its device map. Device states given to
 * setPendingState are parked by pid and applied when applyProfile installs the devices. The device
 * map, the pending states and the listener list are each guarded by their own lock.
 */
package pelmefen.clients.gateway.session;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import pelmefen.clients.gateway.buffer.StringPair;
import pelmefen.clients.gateway.messages.ItemHolder;
import pelmefen.clients.gateway.messages.PresetHolder;
import pelmefen.clients.gateway.messages.SourceHolder;
import pelmefen.clients.gateway.devices2.Device;
import pelmefen.clients.gateway.devices2.DeviceState;
import pelmefen.clients.gateway.devices2.Site;
import pelmefen.clients.gateway.xml.XmlUtils;

public final class UserSession extends pelmefen.clients.gateway.devices.Session {
    /**
     * Guards only devices; profile is written without a lock.
     */
    private Object mapLock;
    private String clientName;
    private List profileNames;
    private Site profile;
    /**
     * Maps a pid to a DeviceState and holds it until applyProfile can look the device up.
     */
    private Map pendingStates;
    private Map devices;
    /**
     * Starts as LoggedOut; the worker threads read it to choose KickedOut or LoggedOut when the
     * connection drops.
     */
    private LogonStatus logonStatus;
    private String logonPassword;
    private String userId;
    private String language;
    private List listeners;
    /**
     * Passed to XmlUtils.encryptPassword when logon is called with encrypt true; the password
     * field below is used instead when encrypt is false, and also by changePassword.
     */
    private PublicKey publicKey;
    private String password;
    private String appCode;

    protected UserSession(ClientContext context) {
        super(context);
        listeners = new ArrayList();
        mapLock = new Object();
        logonStatus = LogonStatus.LoggedOut;
        clientName = "Java SDK";
        pendingStates = new HashMap();
    }

    public final void addListener(UserListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public final void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public final String getUserId() {
        return userId;
    }

    final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    final void setLogonPassword(String logonPassword) {
        this.logonPassword = logonPassword;
    }

    public final LogonStatus getLogonStatus() {
        return logonStatus;
    }

    public final List getProfiles() {
        return profileNames;
    }

    public final void setProfileNames(List profileNames) {
        this.profileNames = profileNames;
    }

    public final Site getProfile() {
        return profile;
    }

    /**
     * Installs the profile and device map, then applies each parked state whose pid is in the new
     * map. Parked states for unknown pids are discarded when the pending map is cleared. Example:
     * a state parked for "c1" reaches device c1 only if the new map contains "c1".
     */
    public final void applyProfile(Site siteProfile, Map devices) {
        profile = siteProfile;
        synchronized (mapLock) {
            this.devices = devices;
        }
        synchronized (pendingStates) {
            if (pendingStates.size() > 0) {
                for (Iterator iterator = pendingStates.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry pending = (Map.Entry) iterator.next();
                    Device device;
                    if ((device = findDevice((String) pending.getKey())) != null) {
                        device.setState((DeviceState) pending.getValue());
                    }
                }
                pendingStates.clear();
            }
        }
    }

    /**
     * A later state for the same pid replaces the earlier one, and nothing is applied until the
     * next applyProfile.
     */
    public final void setPendingState(String pid, DeviceState deviceState) {
        synchronized (pendingStates) {
            pendingStates.put(pid, deviceState);
        }
    }

    /**
     * Returns null before any profile has been applied, or when the pid is absent.
     */
    public final Device findDevice(String pid) {
        Device device;
        synchronized (mapLock) {
            device = devices == null ? null : (Device) devices.get(pid);
        }
        return device;
    }

    public final void setPublicKey(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    /**
     * Nothing is sent when encryption returns null. With encrypt true, the logon password is
     * encrypted with publicKey and the request is marked format=encrypted. Otherwise it is
     * encrypted with the stored password and carries no format parameter.
     */
    public final void logon(boolean encrypt) {
        String encryptedPass;
        if ((encryptedPass = encrypt ? XmlUtils.encryptPassword(logonPassword, publicKey) : XmlUtils.encryptPassword(logonPassword, password)) != null) {
            Request request;
            (request = new Request("user/logon")).addParameter("uid", userId);
            request.addParameter("pass", encryptedPass);
            if (encrypt) {
                request.addParameter("format", "encrypted");
            }
            send(request);
        }
    }

    /**
     * Returns true only when a request was sent, which needs a current profile whose display name
     * is still in the profile name list.
     */
    public final boolean reloadProfile() {
        if (profile != null && profileNames != null && profileNames.contains(profile.getDisplayName())) {
            Request request;
            (request = new Request("user/profile/reload")).addParameter("name", profile.getDisplayName());
            send(request);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The pair's second value is sent as iv and its first as pass; a null pair sends nothing.
     */
    public final void changePassword(String newPassword, String oldPassword) {
        StringPair pw;
        if ((pw = XmlUtils.encryptSettings(oldPassword, newPassword, password)) != null) {
            Request request;
            (request = new Request("user/settings")).addParameter("iv", pw.second);
            request.addParameter("pass", pw.first);
            send(request);
        }
    }

    public final void updateLogonPassword(String logonPassword) {
        this.logonPassword = logonPassword;
    }

    /**
     * logonPassword must be set first, or the equals call throws NullPointerException.
     */
    public final boolean matchesLogonPassword(String logonPassword) {
        return this.logonPassword.equals(logonPassword);
    }

    /**
     * Connection.connect calls this right after starting the worker threads, so setClientName
     * affects the user-agent only when it is called before connect.
     */
    public final void authenticate() {
        Request request;
        (request = new Request("user/authenticate")).addParameter("user-agent", clientName + " / Promesa 4.1");
        request.addParameter("appcode", appCode);
        send(request);
    }

    /**
     * The status is stored before listeners run, so getLogonStatus already returns the new value
     * inside onLogonResult. Every listener gets the same holder and is called while the listener
     * lock is held.
     */
    public final void updateLogonStatus(LogonStatus status, SessionResult result) {
        logonStatus = status;
        synchronized (listeners) {
            ItemHolder holder = new ItemHolder(result);
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ((UserListener) iterator.next()).onLogonResult(this, holder)) ;
        }
    }

    public final void dispatchNotification(SourceHolder event) {
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ((UserListener) iterator.next()).onUserNotification(this, event)) ;
        }
    }

    public final void notifyResult(PresetHolder result) {
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ((UserListener) iterator.next()).onResult(result)) ;
        }
    }
}
