/*
 * Tests the password settings dialog twice: end to end against a StandIn, where after a change
 * only the new password may lead to a MainPanel, and on its own, by feeding a context every
 * SettingsResult message and reading the label each one brings.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import pelmefen.clients.gateway.sdk.xml.XmlParser;
import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.Connection;
import pelmefen.clients.gateway.session.SettingsResult;
import pelmefen.clients.gateway.webclient.StandIn;
import pelmefen.clients.gateway.webclient.Ui;
import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.xml.XmlUtils;

public class SettingsTest {

	@After
	public void closeWindows() {
		Ui.closeAll();
	}

	@Test
	public void aChangedPasswordIsTheOneTheNextLogOnNeeds() throws Exception {
		try (StandIn gateway = new StandIn().started()) {
			MainPanel main = Ui.logOn(gateway.port);
			// invokeLater, unlike invokeAndWait, does not hold the test thread while the click
			// runs, so the test is free to go on and look for the dialog's fields.
			SwingUtilities.invokeLater(() -> main.toolbar.settingsButton.doClick());
			JPasswordField current = Ui.waitFor(() -> Ui.find(JPasswordField.class));
			List<JPasswordField> fields = Ui.findAll(current.getRootPane(), JPasswordField.class, field -> true);
			JButton ok = Ui.find(current.getRootPane(), JButton.class, button -> Localizer.getString("Dialog_Ok").equals(button.getToolTipText()));
			// The fields are filled in the order they were found: current password, new password,
			// then its repeat; the OK button is the one whose tooltip is the localized Dialog_Ok
			// text.
			SwingUtilities.invokeAndWait(() -> {
				fields.get(0).setText("admin");
				fields.get(1).setText("changed");
				fields.get(2).setText("changed");
				ok.doClick();
			});
			gateway.waitForPrinted("admin: user/settings");
			Ui.waitFor(() -> !current.isShowing());

			SwingUtilities.invokeAndWait(() -> main.toolbar.logoffButton.doClick());
			Ui.label(Localizer.getString("UserStatus_LoggedOut"));
			// The old password must now be refused, and only the changed one must lead to a
			// MainPanel.
			Ui.logOn("admin", "admin");
			Ui.label(Localizer.getString("UserStatus_InvalidPassword"));
			Ui.logOn("admin", "changed");
			Ui.waitFor(() -> Ui.find(MainPanel.class));
		}
	}

	static XmlUtils settingsResult(SettingsResult result) throws Exception {
		return Ui.message(null, "Name", "SettingsResult", "Value", result.toString());
	}

	@Test
	public void theDialogShowsEachSettingsResult() throws Exception {
		ClientContext context = new Connection("127.0.0.1", 9, "admin", "admin", "code").getContext();
		StreamClientController controller = new StreamClientController(context, null);
		controller.passwordSettings = new PasswordSettingsPanel(null, context.getUser());
		SwingUtilities.invokeLater(() -> controller.passwordSettings.showDialog());
		PasswordSettingsPanel dialog = controller.passwordSettings;
		Ui.waitFor(dialog::isDialogVisible);
		for (SettingsResult result : SettingsResult.values()) {
			// UserSettingsUpdateOk is held back to the end because, as the last check shows, it
			// closes the dialog; each other result is checked by the UserSettingsError_ label
			// named after it.
			if (result == SettingsResult.UserSettingsUpdateOk)
				continue;
			XmlParser.process(settingsResult(result), context);
			Ui.label(Localizer.getString("UserSettingsError_" + result));
		}
		XmlParser.process(settingsResult(SettingsResult.UserSettingsUpdateOk), context);
		Ui.waitFor(() -> !dialog.isDialogVisible());
	}
}
