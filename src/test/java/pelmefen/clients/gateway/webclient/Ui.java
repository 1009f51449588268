package pelmefen.clients.gateway.webclient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import pelmefen.clients.gateway.buffer.RefCountedBuffer;
import pelmefen.clients.gateway.devices2.Site;
import pelmefen.clients.gateway.webclient.ui.LoginPanel;
import pelmefen.clients.gateway.webclient.ui.MainPanel;
import pelmefen.clients.gateway.webclient.ui.StreamGridPanel;
import pelmefen.clients.gateway.webclient.ui.StreamPanel;
import pelmefen.clients.gateway.xml.XmlUtils;

/** Test helper: starts the client as main does, logs on, waits for a condition and looks up components. */
public final class Ui {

	/**
	 * Address and port come first, and extra arguments such as Debug=true follow them.
	 */
	public static WebClientFrame startClient(int port, String... more) throws Exception {
		String[] args = new String[more.length + 2];
		args[0] = "GatewayAddress=127.0.0.1";
		args[1] = "GatewayPort=" + port;
		System.arraycopy(more, 0, args, 2, more.length);
		WebClientFrame.main(args);
		waitFor(() -> find(LoginPanel.class));
		return find(WebClientFrame.class);
	}

	public static LoginPanel logOn(String user, String password) throws Exception {
		LoginPanel login = waitFor(() -> find(LoginPanel.class));
		SwingUtilities.invokeAndWait(() -> {
			find(login, JTextField.class).setText(user);
			find(login, JPasswordField.class).setText(password);
			login.loginButton.doClick();
		});
		return login;
	}

	public static MainPanel logOn(int port) throws Exception {
		startClient(port);
		logOn("admin", "admin");
		return waitFor(() -> find(MainPanel.class));
	}

	/** Waits for the profile in the tree, and for the same profile notice to reach the grids (they clear their streams then). */
	public static Site shownProfile() throws Exception {
		JTree tree = waitFor(() -> find(JTree.class, t -> t.getModel() != null));
		// The grids clear their streams on the same profile notice. The pause lets that happen
		// before a test adds streams.
		Thread.sleep(300);
		return (Site) tree.getModel().getRoot();
	}

	/** Opens the given devices of the shown profile's first site in the grid and waits for their frames. */
	public static List<StreamPanel> openCameras(StreamGridPanel grid, int... devices) throws Exception {
		Site profile = shownProfile();
		Site site = (Site) profile.getChildren().get(0);
		SwingUtilities.invokeAndWait(() -> {
			for (int device : devices)
				grid.addSelectedStreams(new TreePath(new Object[] { profile, site, site.getChildren().get(device) }));
		});
		return waitFor(() -> {
			List<StreamPanel> shown = findAll(grid, StreamPanel.class, StreamPanel::hasFrame);
			return shown.size() == devices.length ? shown : null;
		});
	}

	/** A received message as ResponseThread makes it: its fields and its payload (none when null). */
	public static XmlUtils message(String payload, String... fields) throws Exception {
		byte[] bytes = payload == null ? null : payload.getBytes("UTF-8");
		// A null payload gives a message with no source.
		return new XmlUtils(fields(fields), bytes == null ? null : new RefCountedBuffer(bytes, bytes.length));
	}

	/**
	 * Takes alternating names and values. An odd count throws ArrayIndexOutOfBoundsException.
	 */
	public static Map<String, String> fields(String... pairs) {
		Map<String, String> fields = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2)
			fields.put(pairs[i], pairs[i + 1]);
		return fields;
	}

	public static void closeAll() {
		// disposing a window that is gone already races AWT's shutdown when nothing is left showing
		for (Window window : Window.getWindows())
			if (window.isDisplayable())
				window.dispose();
	}

	/**
	 * Polls up to 100 times at 100 ms, about ten seconds. Null and Boolean.FALSE mean not yet; any
	 * other value is returned.
	 */
	public static <T> T waitFor(Callable<T> probe) throws Exception {
		for (int i = 0; i < 100; i++) {
			T value = probe.call();
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	public static <T> T find(Class<T> type) {
		return find(type, found -> true);
	}

	public static <T> T find(Class<T> type, Predicate<T> test) {
		for (Window window : Window.getWindows()) {
			T found = find(window, type, test);
			if (found != null)
				return found;
		}
		return null;
	}

	public static <T> T find(Component root, Class<T> type) {
		return find(root, type, found -> true);
	}

	public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
		List<T> found = findAll(root, type, test);
		return found.isEmpty() ? null : found.get(0);
	}

	public static <T> List<T> findAll(Component root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		// Only showing components count, so panels left in hidden windows are skipped.
		if (type.isInstance(root) && root.isShowing() && test.test(type.cast(root)))
			found.add(type.cast(root));
		// Searches depth-first with the root before its children, and find returns the first match
		// in that order.
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents())
				found.addAll(findAll(child, type, test));
		return found;
	}

	/** Waits for a showing label that holds the text. */
	public static JLabel label(String text) throws Exception {
		// A substring match, so a label with more text around the expected one still counts.
		return waitFor(() -> find(JLabel.class, label -> label.getText() != null && label.getText().contains(text)));
	}
}
