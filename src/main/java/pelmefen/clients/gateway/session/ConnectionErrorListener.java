/*
 * Told by Connection, with a null error once connect succeeds, and with the cause after each
 * disconnect.
 */
package pelmefen.clients.gateway.session;

import pelmefen.clients.gateway.messages.ExceptionHolder;

public interface ConnectionErrorListener {

    void onConnectionError(Connection connection, ExceptionHolder error);
}
