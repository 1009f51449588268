package pelmefen.clients.gateway.session;

import pelmefen.clients.gateway.messages.ItemHolder;
import pelmefen.clients.gateway.sdk.messages.UserEvent;
import pelmefen.clients.gateway.sdk.messages.UserResultEvent;

public interface UserListener {

    void onUserEvent(UserSession userSession, UserEvent userEvent);

    void onLogonResult(UserSession userSession, ItemHolder itemHolder);

    void onResult(UserResultEvent resultEvent);
}
