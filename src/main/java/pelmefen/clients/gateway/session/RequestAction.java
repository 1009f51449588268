/*
 * Tells RequestThread either to keep running or to disconnect after writing a request.
 */
package pelmefen.clients.gateway.session;

public enum RequestAction {
    Continue, Disconnect;

    private RequestAction() {
    }
}
