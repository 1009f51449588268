/*
 * Receives each event passed to ClientContext.notifyNotification, in registration order.
 */
package pelmefen.clients.gateway.session;

import pelmefen.clients.gateway.messages.NotificationEvent;

public interface NotificationListener {

    void onNotification(NotificationEvent notificationEvent);
}
