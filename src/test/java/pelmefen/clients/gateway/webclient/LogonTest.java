package pelmefen.clients.gateway.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;

import pelmefen.clients.gateway.devices2.Site;
import pelmefen.clients.gateway.messages.ItemHolder;
import pelmefen.clients.gateway.messages.PresetHolder;
import pelmefen.clients.gateway.messages.SourceHolder;
import pelmefen.clients.gateway.session.Connection;
import pelmefen.clients.gateway.session.SessionResult;
import pelmefen.clients.gateway.session.UserListener;
import pelmefen.clients.gateway.session.UserSession;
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

	/**
	 * Null until the tree exists and has a model, so it can serve as a waitFor probe.
	 */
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
		// Request count before the attempt with an empty user. It must not change, because the
		// missing value is caught before anything is sent.
		int requests = gateway.printed.size();
		Ui.logOn("", "admin");
		Ui.label(Localizer.getString("LoginPanel_MissingValue"));
		Thread.sleep(300);
		assertEquals(requests, gateway.printed.size());

		Ui.logOn("admin", "wrong");
		Ui.label(Localizer.getString("UserStatus_InvalidPassword"));
		// After a refusal the button is enabled again for another try.
		assertTrue(Ui.find(LoginPanel.class).loginButton.isEnabled());

		Ui.closeAll();
		int closedPort;
		// Binds a free port and closes it at once, so nothing listens there and the connect fails.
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
			// Both events are dispatched straight to the frame on the event thread, with no real
			// window manager involved.
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED));
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_DEICONIFIED));
		});
		assertTrue(main.isShowing());
		SwingUtilities.invokeAndWait(() -> Ui.find(JComboBox.class).setSelectedItem("Warehouse"));
		Ui.waitFor(() -> "Warehouse".equals(shownProfile().getDisplayName()));
		// No login panel is showing, so the session survived the iconify.
		assertNull(Ui.find(LoginPanel.class));
	}

	/** Reads one request of the client: its little-endian length, then the text. */
	static String request(DataInputStream in) throws Exception {
		byte[] length = new byte[4];
		in.readFully(length);
		// The length is 4 bytes, little-endian: 05 00 00 00 is followed by 5 ASCII bytes.
		byte[] text = new byte[ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt()];
		in.readFully(text);
		return new String(text, "ASCII");
	}

	/** Writes one message as the Gateway does, in two writes split inside the header, less its last bytes when cut. */
	static void reply(OutputStream out, String fields, int cut) throws Exception {
		byte[] text = fields.getBytes("UTF-8");
		// 23 bytes besides the text: 15 of header, the 4-byte text length and a trailing 4-byte
		// int.
		ByteBuffer message = ByteBuffer.allocate(23 + text.length).order(ByteOrder.LITTLE_ENDIAN);
		message.put(new byte[] { 7, 0, 0, 0, 'M', 'e', 's', 's', 'a', 'g', 'e', 0, 0, 0, 0 }).putInt(text.length).put(text).putInt(0);
		// Only the first 7 bytes go out, then a pause, so the client must join a header that
		// arrives in two reads.
		out.write(message.array(), 0, 7);
		out.flush();
		Thread.sleep(200);
		// cut drops bytes from the end. With cut 5, the trailing int and the last text byte are
		// missing.
		out.write(message.array(), 7, message.capacity() - 7 - cut);
		out.flush();
	}

	@Test
	public void aMessageReadInPiecesIsTakenWholeAndOneCutByTheGatewaysCloseIsNot() throws Exception {
		List<SessionResult> results = new CopyOnWriteArrayList<>();
		try (ServerSocket server = new ServerSocket(0)) {
			// A Connection used directly against a plain ServerSocket, with the test playing the
			// Gateway by hand.
			Connection connection = new Connection("127.0.0.1", server.getLocalPort(), "admin", "admin", "code");
			connection.getContext().getUser().addListener(new UserListener() {
				public void onUserNotification(UserSession session, SourceHolder source) {
				}

				public void onLogonResult(UserSession session, ItemHolder result) {
					results.add(result.getResult());
				}

				public void onResult(PresetHolder result) {
				}
			});
			connection.connect();
			try (Socket socket = server.accept()) {
				socket.setSoTimeout(5000);
				DataInputStream in = new DataInputStream(socket.getInputStream());
				assertTrue(request(in).startsWith("user/authenticate?"));
				// A freshly generated RSA public key is enough for the client to encrypt the
				// password it sends next.
				String key = Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
				reply(socket.getOutputStream(), "Name: Authenticate\nValue: OK\nKey: " + key + "\n", 0);
				assertTrue(request(in).startsWith("user/logon?"));
				// The reply is cut short and the socket then closes. The partial message must end
				// as ConnectionError and never be read as InvalidPassword.
				reply(socket.getOutputStream(), "Name: Logon\nValue: InvalidPassword\n", 5);
			}
		}
		Ui.waitFor(() -> results.contains(SessionResult.ConnectionError));
		assertFalse(results.contains(SessionResult.InvalidPassword));
	}
}
