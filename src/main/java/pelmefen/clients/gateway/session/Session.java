/*
 * Error path between a ClientContext and its Connection: notifyError tells each ErrorListener and
 * then kicks the session out, which disconnects with ConnectionEnded.
 */
package pelmefen.clients.gateway.session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import pelmefen.clients.gateway.messages.FailureHolder;

public final class Session {
    private Connection connection;
    private List errorListeners;

    /**
     * The connection must not be null; the Connection constructor passes itself.
     */
    public Session(Connection connection) {
        if (connection == null) {
            throw new NullPointerException("aConnection");
        }
        this.connection = connection;
        errorListeners = new ArrayList();
    }

    public final void addErrorListener(ErrorListener errorListener) {
        synchronized (errorListeners) {
            errorListeners.add(errorListener);
        }
    }

    public final void notifyError(Exception error) {
        synchronized (errorListeners) {
            FailureHolder holder = new FailureHolder(error);
            for (Iterator i = errorListeners.iterator(); i.hasNext(); ((ErrorListener) i.next()).onError(holder));
        }
        // Called after the listener lock is released, and the disconnect runs on the caller's
        // thread.
        kickOut(SessionResult.SessionError);
    }

    /**
     * Whatever status and result are given, the connection state becomes ConnectionEnded, so the
     * dome and stream components are told ServerConnectionEnded.
     */
    public final void close(LogonStatus status, SessionResult result) {
        if (connection != null) {
            connection.disconnect(status, result, ConnectionState.ConnectionEnded, null);
        }
    }

    public final void kickOut(SessionResult result) {
        close(LogonStatus.KickedOut, result);
    }
}
