/*
 * Writer loop for one Connection: while state is Connected it takes the next queued request,
 * encodes it with the shared codec and writes the bytes in queue order.
 */
package pelmefen.clients.gateway.session;

import java.io.IOException;

final class RequestThread extends Thread {
    private Connection connection;

    RequestThread(Connection connection, String name) {
        super(name);
        this.connection = connection;
    }

    @Override
    public final void run() {
        try {
            do {
                if (connection.state != ConnectionState.Connected) {
                    break;
                }
                Request request = connection.requestQueue.take();
                // A request that fails to encode is not written, but its flow is still honoured
                // below.
                if (request.encodeWith(Connection.codec)) {
                    connection.output.write(request.getBody());
                }
                // Once a Disconnect request is written, the connection ends with ConnectionEnded
                // and the loop exits at its next state check.
                if (!request.isContinue()) {
                    connection.disconnect(LogonStatus.LoggedOut, SessionResult.LoggedOut, ConnectionState.ConnectionEnded, null);
                }
            } while (true);
        } catch (IOException e) {
            // Only a connection that is still live is torn down, so a write that fails because
            // disconnect already closed the socket isn't reported twice. A user who was LoggedIn
            // is marked KickedOut.
            if (connection.state == ConnectionState.Connected) {
                connection.disconnect(LogonStatus.LoggedIn != connection.context.getUser().getLogonStatus() ? LogonStatus.LoggedOut : LogonStatus.KickedOut, SessionResult.ConnectionError, ConnectionState.ConnectionLost, e);
            }
        } catch (Exception e) {
            connection.handleError(e);
        }
    }
}
