/*
 * Receives errors from Session.notifyError before the session is kicked out.
 */
package pelmefen.clients.gateway.session;

import pelmefen.clients.gateway.messages.FailureHolder;

public interface ErrorListener {

    void onError(FailureHolder failureHolder);
}
