package pelmefen.clients.gateway.webclient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;

/** Test helper: waits for a condition and looks up components in the open windows. */
public final class Ui {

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
		for (Window window : Window.getWindows()) {
			T found = find(window, type);
			if (found != null && window.isShowing())
				return found;
		}
		return null;
	}

	public static <T> T find(Component root, Class<T> type) {
		if (type.isInstance(root) && root.isShowing())
			return type.cast(root);
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
