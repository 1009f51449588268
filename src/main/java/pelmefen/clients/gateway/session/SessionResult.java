/*
 * Result codes wrapped in an ItemHolder and given to UserListener.onLogonResult each time
 * UserSession.updateLogonStatus runs; ConnectionError is used when a worker thread hits an I/O
 * failure.
 */
package pelmefen.clients.gateway.session;

public enum SessionResult {
    AlreadyLoggedIn, ExternalUserAuthenticationSystemUnreachable, InvalidPassword, InvalidProfile, LoggedIn, LoggedOut,
    LogOnTimedOut, SMServerDisabled, SMServerUnreachable, SMServerVersionError, TooManyUsers, UnsupportedUserAgent,
    UserDisabled, UserUnauthorized, ConnectionError, ForceClose, ForceLogOff, SessionError, PasswordHasChanged,
    InvalidApplicationCode, LicenseHasChanged;

    private SessionResult() {
    }
}
