/*
 * Plain enum of notification kinds, with no fields or behaviour beyond its constants.
 */
package pelmefen.clients.gateway.session;

public enum NotificationType {
    ForceClose, ForceLogOff, PasswordHasChanged, ProfileHasChanged, ProfileNamesReceived, ProfileReceived,
    LanguageHasChanged, LicenseHasChanged;

    private NotificationType() {
    }
}
