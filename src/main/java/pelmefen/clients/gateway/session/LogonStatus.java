/*
 * Logon states kept by UserSession, where LoggedOut is the initial value.
 */
package pelmefen.clients.gateway.session;

public enum LogonStatus {
    KickedOut, LoggedIn, LoggedOut, LogOnError;

    private LogonStatus() {
    }
}
