/*
 * Types three ServerMessage notifications on the StandIn gateway's console. Each of the first two
 * names a session file written by session() after the @. A profile change must make the client ask
 * to reload the Main profile and show a notice, a language change must relabel the log out
 * tooltip, and ForceLogOff must show the forced log off status. The finally block restores English
 * and closes the windows.
 */
package pelmefen.clients.gateway.webclient;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTree;

import org.junit.Test;

import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.webclient.ui.MainPanel;

public class NotificationsTest {

	/**
	 * Writes a temporary session document in the given language that names the Main and Warehouse
	 * profiles, and deletes it when the JVM exits.
	 */
	static File session(String language) throws Exception {
		File file = File.createTempFile("session", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), ("<Session language=\"" + language + "\"><Profiles><Name>Main</Name><Name>Warehouse</Name></Profiles></Session>").getBytes("UTF-8"));
		return file;
	}

	@Test
	public void theGatewaysNotificationsReloadRelabelAndEndTheSession() throws Exception {
		try (StandIn gateway = new StandIn().started()) {
			MainPanel main = Ui.logOn(gateway.port);
			Ui.waitFor(() -> Ui.find(JTree.class, t -> t.getModel() != null));

			gateway.type("ServerMessage Value=ProfileHasChanged @" + session("en"));
			gateway.waitForPrinted("admin: user/profile/reload", "name=Main");
			Ui.label(Localizer.getString("ProfileChanged_Message"));

			gateway.type("ServerMessage Value=LanguageHasChanged @" + session("tt"));
			Ui.waitFor(() -> "Log out (tt)".equals(main.toolbar.logoffButton.getToolTipText()));
			assertEquals("Settings", main.toolbar.settingsButton.getToolTipText());

			gateway.type("ServerMessage Value=ForceLogOff");
			Ui.label(Localizer.getString("UserStatus_ForceLogOff"));
		} finally {
			Localizer.setLanguage("en");
			Ui.closeAll();
		}
	}
}
