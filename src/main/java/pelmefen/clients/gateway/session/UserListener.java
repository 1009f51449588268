/*
 * Callbacks from UserSession, each made while it holds its listener lock: logon results,
 * dispatched notifications and results passed to notifyResult.
 */
package pelmefen.clients.gateway.session;

import pelmefen.clients.gateway.messages.ItemHolder;
import pelmefen.clients.gateway.messages.PresetHolder;
import pelmefen.clients.gateway.messages.SourceHolder;

public interface UserListener {

    void onUserNotification(UserSession userSession, SourceHolder sourceHolder);

    void onLogonResult(UserSession userSession, ItemHolder itemHolder);

    void onResult(PresetHolder resultEvent);
}
