/*
 * Dialog for changing the logged-in user's password, with current, new and confirmation fields.
 * accept checks the input locally. If the checks pass, it stores the new password as pending and
 * asks the UserSession to change it, without closing the dialog. The result arrives later through
 * handleResult. On success, handleResult stores the pending password as the logon password and
 * closes the dialog if it is shown; otherwise it shows a localized message. The fields and message
 * label exist only after buildContent has run.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import pelmefen.clients.gateway.session.SettingsResult;
import pelmefen.clients.gateway.session.UserSession;
import pelmefen.clients.gateway.webclient.skin.Localizer;

public final class PasswordSettingsPanel extends BaseDialog {

    private JPasswordField currentPasswordField;
    private JPasswordField newPasswordField;
    private JPasswordField confirmPasswordField;
    private JLabel messageLabel;
    /**
     * Set by accept just before the change request and applied to the session in handleResult on
     * success.
     */
    private String pendingPassword;
    /**
     * Maps SettingsResult names, as given by toString, to localized text for handleResult.
     */
    private Properties messages;
    private UserSession user;
    
    public PasswordSettingsPanel(Component parent, UserSession user) {
        super(parent);
        this.user = user;
        addButtons(true, true);        
        messages = new Properties();
        messages.put("PasswordDecryptionFailed", Localizer.getString("UserSettingsError_PasswordDecryptionFailed"));
        messages.put("PasswordInvalidCharacters", Localizer.getString("UserSettingsError_PasswordInvalidCharacters"));
        messages.put("PasswordTooLong", Localizer.getString("UserSettingsError_PasswordTooLong"));
        messages.put("UserSettingsUpdateError", Localizer.getString("UserSettingsError_UserSettingsUpdateError"));
    }
    
    @Override
    protected final JPanel buildContent() {
        JLabel usernameLabel = new JLabel(Localizer.getString("Settings_Username"));
        // The user id is shown in a disabled label, so it is read-only here.
        JLabel usernameField = new JLabel(user.getUserId());
        usernameField.setEnabled(false);
                
        JLabel currentPasswordLabel = new JLabel(Localizer.getString("Settings_CurrentPassword"));
        JLabel newPasswordLabel = new JLabel(Localizer.getString("Settings_NewPassword"));
        JLabel confirmPasswordLabel = new JLabel(Localizer.getString("Settings_ConfirmPassword"));

        currentPasswordField = new JPasswordField(12);
        newPasswordField = new JPasswordField(12);
        confirmPasswordField = new JPasswordField(12);

        JPanel panel = new JPanel(new GridLayout(4, 2, 6, 6));
        
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        panel.add(usernameLabel);
        panel.add(usernameField);
        panel.add(currentPasswordLabel);
        panel.add(currentPasswordField);
        panel.add(newPasswordLabel);
        panel.add(newPasswordField);
        panel.add(confirmPasswordLabel);
        panel.add(confirmPasswordField);

        // A single space gives the label its height before any message is set.
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(Color.red);
        
        JPanel content = new JPanel(new BorderLayout());
        
        content.add(messageLabel, BorderLayout.NORTH);
        content.add(panel, BorderLayout.CENTER);
                
        // One EnterKeyClicker, built with this dialog, listens on the OK button and on all three
        // password fields.
        EnterKeyClicker clicker = new EnterKeyClicker(this);
        okButton.addKeyListener(clicker);
        currentPasswordField.addKeyListener(clicker);
        newPasswordField.addKeyListener(clicker);
        confirmPasswordField.addKeyListener(clicker);
        return content;
    }


    /**
     * Does not call super.accept, so the dialog stays open until handleResult reports success.
     */
    @Override
    protected final void accept() {                
        /** Current password */
        String currentPassword = new String(currentPasswordField.getPassword());        
        /** New password */
        String newPassword = new String(newPasswordField.getPassword());            
        /** Confirmed password */
        String confirmPassword = new String(confirmPasswordField.getPassword());
        // check if current password match
        if (!user.matchesLogonPassword(currentPassword)) {
            // Checks run in order and stop at the first failure, so only one message is shown.
            // Each return leaves the dialog open for the user to correct the input.
            messageLabel.setText(Localizer.getString("Settings_WrongPasswordError"));
            return;
        }
        // passwords match?
        if (!newPassword.equals(confirmPassword)) {
            messageLabel.setText(Localizer.getString("Settings_MatchingPasswordError"));
            return;
        }
        // new password must differ from the current one
        if (newPassword.equals(currentPassword)) {
            messageLabel.setText(Localizer.getString("Settings_SamePasswordError"));
            // Past the last check, pendingPassword is set before changePassword is called, so a
            // result for this request finds the value it must store.
            return;
        }
        // set pending password
        this.pendingPassword = newPassword;
        // update password
        user.changePassword(newPassword, currentPassword);
    }

    /**
     * handles settings result
     * 
     * @param result settings result
     */
    public final void handleResult(SettingsResult result) {        
        // Visibility is read once. On success the session is updated even if the dialog is hidden;
        // only UI changes depend on visible.
        boolean visible = isDialogVisible();        
        // result ok?
        if (SettingsResult.UserSettingsUpdateOk == result) {
            // set new password to user
            user.updateLogonPassword(pendingPassword);
            if (visible) {
                // close dialog
                super.accept();
            }
        } else {
            // update result to ui
            if (visible) {
                // The text is looked up by the result's name among the entries filled in by the
                // constructor.
                messageLabel.setText(messages.getProperty(result.toString()));
            }
        }
    }
    
    /**
     * shows password settings dialog
     */
    public final int showDialog() {
        // The title comes from the localizer; the return value is whatever BaseDialog's showDialog
        // returns.
        return showDialog(Localizer.getString("Settings_Password_Title"));
    }
    
    
}
