package pelmefen.clients.gateway.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.net.ServerSocket;

import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;

import pelmefen.clients.gateway.devices2.Site;
import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.webclient.ui.LoginPanel;
import pelmefen.clients.gateway.webclient.ui.MainPanel;

public class LogonTest {
	@ClassRule
	public static final StandIn gateway = new StandIn();

	@After
	public void closeWindows() {
		Ui.closeAll();
	}

	static Site shownProfile() {
		JTree tree = Ui.find(JTree.class);
		return tree == null || tree.getModel() == null ? null : (Site) tree.getModel().getRoot();
	}

	@Test
	public void logOnShowsTheProfilesAndTheTreeOfThePickedOne() throws Exception {
		Ui.logOn(gateway.port);
		assertEquals("Main", Ui.waitFor(LogonTest::shownProfile).getDisplayName());
		JComboBox profiles = Ui.find(JComboBox.class);
		assertEquals(2, profiles.getItemCount());
		assertEquals("Lobby", shownProfile().getChildren().get(0).toString());
		SwingUtilities.invokeAndWait(() -> profiles.setSelectedItem("Warehouse"));
		Ui.waitFor(() -> "Warehouse".equals(shownProfile().getDisplayName()));
	}

	@Test
	public void refusalsShowTheirTextOnTheLoginPanel() throws Exception {
		Ui.startClient(gateway.port);
		int requests = gateway.printed.size();
		Ui.logOn("", "admin");
		Ui.label(Localizer.getString("LoginPanel_MissingValue"));
		Thread.sleep(300);
		assertEquals(requests, gateway.printed.size());

		Ui.logOn("admin", "wrong");
		Ui.label(Localizer.getString("UserStatus_InvalidPassword"));
		assertTrue(Ui.find(LoginPanel.class).loginButton.isEnabled());

		Ui.closeAll();
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Ui.startClient(closedPort);
		Ui.logOn("admin", "admin");
		Ui.label(Localizer.getString("ConStatus_ConnectionFailed"));
	}

	@Test
	public void deviceStatesFollowTheGateway() throws Exception {
		Ui.logOn(gateway.port);
		Ui.waitFor(LogonTest::shownProfile);
		gateway.type("Event Pid=in1 Event=IOState Value=On");
		Ui.waitFor(() -> "DigitalInputOn".equals(((pelmefen.clients.gateway.devices2.Entity)
				((Site) shownProfile().getChildren().get(0)).getChildren().get(3)).getImage()));
		gateway.type("Event Pid=in1 Event=IOState Value=Off");
	}

	@Test
	public void logOffReturnsToTheLoginPanel() throws Exception {
		MainPanel main = Ui.logOn(gateway.port);
		SwingUtilities.invokeAndWait(() -> main.toolbar.logoffButton.doClick());
		Ui.label(Localizer.getString("UserStatus_LoggedOut"));
		assertNotNull(gateway.waitForPrinted("admin: user/logoff"));
	}

	@Test
	public void iconifyAndRestoreKeepTheClientUsable() throws Exception {
		MainPanel main = Ui.logOn(gateway.port);
		WebClientFrame frame = Ui.find(WebClientFrame.class);
		Ui.waitFor(LogonTest::shownProfile);
		SwingUtilities.invokeAndWait(() -> {
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED));
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_DEICONIFIED));
		});
		assertTrue(main.isShowing());
		SwingUtilities.invokeAndWait(() -> Ui.find(JComboBox.class).setSelectedItem("Warehouse"));
		Ui.waitFor(() -> "Warehouse".equals(shownProfile().getDisplayName()));
		assertNull(Ui.find(LoginPanel.class));
	}
}
