package pelmefen.clients.gateway.webclient;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import pelmefen.clients.gateway.webclient.metrics.RuntimeInfo;

/**
 * Provides the main entry point for the application.
 */
public class WebClientFrame extends JFrame
{
	/**
	 * Main application implementation
	 */
	WebClientApplication application;
	
	/**
	 * Creates the main window and attaches the window event handlers.
	 */
	public WebClientFrame()
	{
		super();
		
		// Initialize main application
		this.application = new WebClientApplication(this);
		
		// Attach event handlers
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e) 
			{
				application.destroy();
				// Logs off before exiting; System.exit ends the JVM without waiting for other
				// threads.
				System.exit(0);
			}
			@Override
			public void windowDeiconified(WindowEvent e) 
			{
				// Restoring the window resumes the main panel or rebuilds the login panel.
				application.showLogin();
			}
			@Override
			public void windowIconified(WindowEvent e) 
			{
				application.suspend();
			}
			@Override
			public void windowOpened(WindowEvent e) 
			{
				// The first opening of the window shows the login panel.
				application.showLogin();
			}
		});
	}
	
	/**
	 * The entry point for the application. Reads the parameters and shows the main window.
	 */
	public static void main(String[] args)
	{
		RuntimeInfo info = RuntimeInfo.getInstance();
		
		// Check parameters
		for (String parameter : args)
		{
			// Arguments take the form Name=Value; split drops trailing empty strings, so "Debug="
			// yields one element and is skipped, and a value containing '=' keeps only its first
			// part.
			String[] pair = parameter.split("=");
			
			if (pair.length < 2)
			{
				continue;
			}
			
			// Names match case-insensitively; unknown names are ignored.
			if (pair[0].equalsIgnoreCase("Debug"))
			{
				info.setDebugEnabled(pair[1]);
			}
			else if (pair[0].equalsIgnoreCase("GatewayPort"))
			{
				info.setPort(pair[1]);
			}
			else if (pair[0].equalsIgnoreCase("GatewayAddress"))
			{
				info.setHost(pair[1]);
			}
			else if (pair[0].equalsIgnoreCase("Video"))
			{
				info.setVideo(pair[1]);
			}
		}
		
		// Settings are filled in before the frame exists, because the WebClientApplication
		// constructor reads them.
		WebClientFrame frame = new WebClientFrame();
		frame.setSize(800, 600);
		frame.setVisible(true);	
	}
}
