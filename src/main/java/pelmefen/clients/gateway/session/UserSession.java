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
    private Object mapLock;
    private String clientName;
    private List profileNames;
    private Site profile;
    private Map pendingHandlers;
    private Map handlers;
    private LogonStatus logonStatus;
    private String userName;
    private String userId;
    private String displayName;
    private List listeners;
    private PublicKey publicKey;
    private String password;
    private String appCode;

    protected UserSession(ClientContext context) {
        super(context);
        listeners = new ArrayList();
        mapLock = new Object();
        logonStatus = LogonStatus.LoggedOut;
        clientName = "Java SDK";
        pendingHandlers = new HashMap();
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

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    final void setUserName(String userName) {
        this.userName = userName;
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

    public final void applyProfile(Site siteProfile, Map handlers) {
        profile = siteProfile;
        synchronized (mapLock) {
            this.handlers = handlers;
        }
        synchronized (pendingHandlers) {
            if (pendingHandlers.size() > 0) {
                for (Iterator iterator = pendingHandlers.entrySet().iterator(); iterator.hasNext(); ) {
                    java.util.Map.Entry pending = (java.util.Map.Entry) iterator.next();
                    Device handler;
                    if ((handler = getHandler((String) pending.getKey())) != null) {
                        handler.setState((DeviceState) pending.getValue());
                    }
                }
                pendingHandlers.clear();
            }
        }
    }

    public final void registerHandler(String key, DeviceState deviceState) {
        synchronized (pendingHandlers) {
            pendingHandlers.put(key, deviceState);
        }
    }

    public final Device getHandler(String handlerName) {
        Device handler;
        synchronized (mapLock) {
            handler = handlers == null ? null : (Device) handlers.get(handlerName);
        }
        return handler;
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

    public final void logon(boolean encrypt) {
        String encryptedPass;
        if ((encryptedPass = encrypt ? XmlUtils.encryptPassword(userName, publicKey) : XmlUtils.encryptPassword(userName, password)) != null) {
            Request request;
            (request = new Request("user/logon")).addParameter("uid", userId);
            request.addParameter("pass", encryptedPass);
            if (encrypt) {
                request.addParameter("format", "encrypted");
            }
            send(request);
        }
    }

    public final boolean reloadProfile() {
        if (profile != null && profileNames != null && profileNames.contains(profile.getDisplayName())) {
            Request request1;
            (request1 = new Request("user/profile/reload")).addParameter("name", profile.getDisplayName());
            send(request1);
            return true;
        } else {
            return false;
        }
    }

    public final void changePassword(String newPassword, String oldPassword) {
        StringPair pw;
        if ((pw = XmlUtils.encryptSettings(oldPassword, newPassword, password)) != null) {
            Request request1;
            (request1 = new Request("user/settings")).addParameter("iv", pw.second);
            request1.addParameter("pass", pw.first);
            send(request1);
        }
    }

    public final void setLogonName(String logonName) {
        userName = logonName;
    }

    public final boolean matchesUserName(String userName) {
        return this.userName.equals(userName);
    }

    public final void authenticate() {
        Request request1;
        (request1 = new Request("user/authenticate")).addParameter("user-agent", clientName + " / Promesa 4.1");
        request1.addParameter("appcode", appCode);
        send(request1);
    }

    public final void updateLogonStatus(LogonStatus status, SessionResult result) {
        logonStatus = status;
        synchronized (listeners) {
            ItemHolder holder = new ItemHolder(result);
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ((UserListener) iterator.next()).onLogonResult(this, holder)) ;
        }
    }

    public final void notifyConnectionState(SourceHolder event) {
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ((UserListener) iterator.next()).onConnectionStateChanged(this, event)) ;
        }
    }

    public final void notifyResult(PresetHolder result) {
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ((UserListener) iterator.next()).onResult(result)) ;
        }
    }
}
