/*
 * Plain enum of result codes for settings updates, with no fields or behaviour.
 */
package pelmefen.clients.gateway.session;

public enum SettingsResult {
    UserSettingsUpdateOk, UserSettingsUpdateError, PasswordInvalidCharacters, PasswordDecryptionFailed, PasswordTooLong;

    private SettingsResult() {
    }
}
