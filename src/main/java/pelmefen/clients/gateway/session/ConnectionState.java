/*
 * Connection states; both worker threads keep looping only while the state is Connected.
 */
package pelmefen.clients.gateway.session;

public enum ConnectionState {
    Unknown, Connected, Disconnected, ConnectionEnded, ConnectionFailed, ConnectionLost;

    private ConnectionState() {
    }
}
