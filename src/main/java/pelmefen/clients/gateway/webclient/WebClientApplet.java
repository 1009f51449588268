package pelmefen.clients.gateway.webclient;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import pelmefen.clients.gateway.webclient.metrics.RuntimeInfo;

public class WebClientApplet extends JApplet
{
	/**
	 * WebClient
	 */
	WebClientApplication application;
	
	/**
	 * Called when the applet is first created. Performs any initialization of the applet.
	 */
	@Override
	public void init()
	{
		// Settings must be filled in before WebClientApplication is created, because its
		// constructor reads them for the debug overlay and the gateway log line.
		RuntimeInfo settings = RuntimeInfo.getInstance();
		settings.setDebugEnabled(this.getParameter("Debug"));
		settings.setPort(this.getParameter("GatewayPort"));
		// Setup the required parameter
		settings.setVideo(this.getParameter("Video"));

		// Server address is optional
		String address = this.getParameter("GatewayAddress");
		// A missing or empty address falls back to the host the applet was loaded from.
		if (address == null || "".equals(address))
		{
			// Resolve the default address from host
			address = this.getCodeBase().getHost();
		}

		// Set the address to settings
		settings.setHost(address);
		
		// Start the client
		this.application = new WebClientApplication(this);
	}

	/**
	 * This method is automatically called when the browser displays the page containing the applet.
	 */
	@Override
	public void start()
	{
		// Runs on the Swing event thread; after an earlier stop(), showLogin() resumes the main
		// panel instead of asking for login again.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				application.showLogin();
			}
		});
	}
	
	/**
	 * This method is automatically called immediately when the browser leaves the page containing the
	 * applet.  It can be called many times during the lifecycle of an applet, even within the same page.
	 */
	@Override
	public void stop()
	{
		// May run many times per page; it only pauses views and keeps the connection open.
		this.application.suspend();
	}
	
	/**
	 * Cleanup the resources the component has when it will be garbage-collected.
	 */
	@Override
	public void destroy()
	{
		this.application.destroy();
	}
}
