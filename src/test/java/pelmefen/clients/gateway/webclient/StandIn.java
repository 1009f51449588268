package pelmefen.clients.gateway.webclient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;

/**
 * Test helper: runs the stand-in Gateway (stubs/Gateway.java) on a free port and types on its console,
 * as a class rule or, started, in a try-with-resources block.
 */
public final class StandIn extends ExternalResource implements AutoCloseable {
	public int port;
	public final List<String> printed = new CopyOnWriteArrayList<>();
	private Process process;
	private Writer console;

	public StandIn started() throws Exception {
		before();
		return this;
	}

	@Override
	protected void before() throws Exception {
		// Runs the stub source directly with the running JDK. Port 0 asks for a free port.
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Gateway.java", "0", "stubs/gateway.xml")
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String first = out.readLine();
		// The first printed line ends with the port after its last space.
		port = Integer.parseInt(first.substring(first.lastIndexOf(' ') + 1));
		// Keeps reading the output so the process never blocks on a full pipe, and keeps every
		// line for waitForPrinted.
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;)
					printed.add(line);
			} catch (Exception e) {
			}
		});
		// A daemon thread, so it does not keep the test JVM alive.
		reader.setDaemon(true);
		reader.start();
		console = new OutputStreamWriter(process.getOutputStream());
	}

	public void type(String line) throws Exception {
		console.write(line + "\n");
		console.flush();
	}

	/** Waits until the stand-in has printed a line holding all the given parts. */
	public String waitForPrinted(String... parts) throws Exception {
		return Ui.waitFor(() -> {
			for (String line : printed) {
				boolean all = true;
				for (String part : parts)
					all &= line.contains(part);
				if (all)
					return line;
			}
			return null;
		});
	}

	@Override
	public void close() {
		process.destroy();
	}

	@Override
	protected void after() {
		close();
	}
}
