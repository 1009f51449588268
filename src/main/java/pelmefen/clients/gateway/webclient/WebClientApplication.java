package pelmefen.clients.gateway.webclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import pelmefen.clients.gateway.messages.CommandRequest;
import pelmefen.clients.gateway.messages.ExceptionHolder;
import pelmefen.clients.gateway.messages.FailureHolder;
import pelmefen.clients.gateway.messages.ItemHolder;
import pelmefen.clients.gateway.messages.NotificationEvent;
import pelmefen.clients.gateway.messages.PresetHolder;
import pelmefen.clients.gateway.messages.SourceHolder;
import pelmefen.clients.gateway.events.EventListener;
import pelmefen.clients.gateway.events.EventType;
import pelmefen.clients.gateway.session.Connection;
import pelmefen.clients.gateway.session.ConnectionErrorListener;
import pelmefen.clients.gateway.session.ConnectionState;
import pelmefen.clients.gateway.session.ErrorListener;
import pelmefen.clients.gateway.session.LogonStatus;
import pelmefen.clients.gateway.session.NotificationListener;
import pelmefen.clients.gateway.session.NotificationType;
import pelmefen.clients.gateway.session.SessionResult;
import pelmefen.clients.gateway.session.UserListener;
import pelmefen.clients.gateway.session.UserSession;
import pelmefen.clients.gateway.webclient.metrics.RuntimeInfo;
import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.webclient.skin.Skin;
import pelmefen.clients.gateway.webclient.ui.LoginPanel;
import pelmefen.clients.gateway.webclient.ui.MainPanel;
import pelmefen.clients.gateway.webclient.ui.OverlayManager;
import pelmefen.clients.gateway.webclient.ui.StatisticsPanel;
import pelmefen.clients.gateway.webclient.ui.StreamClientController;

/**
 * Receives callbacks from the connection, its context, the user session and the event subscriber;
 * holds at most one connection at a time.
 */
public class WebClientApplication implements
		ErrorListener,
		ConnectionErrorListener,
		UserListener,
		NotificationListener,
		EventListener
{
	/**
	 * WebClient runtime settings
	 */
	RuntimeInfo settings;
	
	/**
	 * Gateway connection
	 */
	Connection connection;
	
	/**
	 * User interface containers
	 */
	RootPaneContainer rootContainer;
	
	/**
	 * Login panel
	 */
	LoginPanel loginPanel;
	
	/**
	 * Panel for displaying video and actions
	 */
	MainPanel mainPanel;
	
	/**
	 * Localized strings for statuses
	 */
	private Properties statusMessages;
	
	/**
	 * Initialize the main window
	 */
	public WebClientApplication(RootPaneContainer owner)
	{
		// Get settings
		this.settings = RuntimeInfo.getInstance();

		// Associate applet object
		this.rootContainer = owner;
		
		// Show overlay if enabled
		if (this.settings.isDebugEnabled())
		{
			StatisticsPanel overlay = new StatisticsPanel(this.rootContainer.getRootPane());
			overlay.showDialog("Performance Monitor");
		}
		
		// Create containers for string
		this.statusMessages = new Properties();
		
		// Load string from resources
		this.loadStatusMessages();
		
		// Write log entries
		Skin.logInfo("Java WebClient");
		// Collecting system details may throw; the failure is logged and startup continues.
		try
		{
			Skin.logInfo(this.settings.describeJavaRuntime());
			Skin.logInfo(this.settings.describeOperatingSystem());
			Skin.logInfo(RuntimeInfo.describeMaxMemory());
		}
		catch (Exception e)
		{
			Skin.logError("Could not collect system information", e);
		}
		Skin.logInfo(this.settings.describeGateway());
		
		// Attach the overlay manager to the root container
		OverlayManager.getInstance().attach(rootContainer);
	}
	
	/**
	 * Called when the main window is first opened. Resumes the main view or asks the user credentials.
	 */
	public final void showLogin()
	{
		// A non-null mainPanel means a logged-in view exists, so it is resumed rather than
		// replaced.
		if (this.mainPanel != null)
		{
			this.mainPanel.resumeCurrent();
		}
		else
		{
			// Show the UI
			this.showLoginPanel(Localizer.getString("LoginPanel_Help"));
		}
	}
	
	/**
	 * Called when the main window is iconized. Pauses the current view.
	 */
	public final void suspend()
	{
		if (this.mainPanel != null)
		{
			this.mainPanel.pauseCurrent();
		}
	}
	
	/**
	 * Called when the window is closed by user. Logs off from the Gateway.
	 */
	public final void destroy()
	{
		this.disconnect();
	}
	
	/**
	 * Closes the connection with the Gateway.
	 */
	final void disconnect()
	{
		if (this.connection != null)
		{
			// Logs off without clearing the field; the next login disposes this connection.
			this.connection.logoff();
		}
	}
	
	/**
	 * Clears the GUI and removes all remaining subviews.
	 */
	final void clearView()
	{
		if (this.mainPanel != null)
		{
			// The panel is shut down before its components are removed so its views stop first.
			this.mainPanel.shutdown();
		}
		
		this.rootContainer.getContentPane().removeAll();
		
		// With both panels null, showLogin() and suspend() treat the application as logged out.
		this.mainPanel = null;
		this.loginPanel = null;
	}

	/** 
	 * Loads the status messages from WebClient resource file for the current locale.
	 */
	private void loadStatusMessages()
	{
		// Load connection status texts
		this.statusMessages.put("Connected", Localizer.getString("ConStatus_Connected"));
		// Connection keys must equal ConnectionState names, since onLogonResult looks them up with
		// getState().toString(); an unknown key yields a null status.
		this.statusMessages.put("ConnectionEnded", Localizer.getString("ConStatus_ConnectionEnded"));
		this.statusMessages.put("ConnectionFailed", Localizer.getString("ConStatus_ConnectionFailed"));
		this.statusMessages.put("ConnectionLost", Localizer.getString("ConStatus_ConnectionLost"));
		this.statusMessages.put("Disconnected", Localizer.getString("ConStatus_Disconnected"));

		// Load user status texts
		this.statusMessages.put("AlreadyLoggedIn", Localizer.getString("UserStatus_AlreadyLoggedIn"));
		// User keys must equal SessionResult names used by onLogonResult; a repeated load
		// overwrites the previous language's texts.
		this.statusMessages.put("ExternalUserAuthenticationSystemUnreachable",
				Localizer.getString("UserStatus_ExternalUserAuthenticationSystemUnreachable"));
		this.statusMessages.put("ForceClose", Localizer.getString("UserStatus_ForceClose"));
		this.statusMessages.put("ForceLogOff", Localizer.getString("UserStatus_ForceLogOff"));
		this.statusMessages.put("InvalidApplicationCode", Localizer.getString("UserStatus_InvalidApplicationCode"));
		this.statusMessages.put("InvalidPassword", Localizer.getString("UserStatus_InvalidPassword"));
		this.statusMessages.put("InvalidProfile", Localizer.getString("UserStatus_InvalidProfile"));
		this.statusMessages.put("LicenseHasChanged", Localizer.getString("UserStatus_LicenseHasChanged"));
		this.statusMessages.put("LogOnTimedOut", Localizer.getString("UserStatus_LogOnTimedOut"));
		this.statusMessages.put("LoggedIn", Localizer.getString("UserStatus_LoggedIn"));
		this.statusMessages.put("LoggedOut", Localizer.getString("UserStatus_LoggedOut"));
		this.statusMessages.put("PasswordHasChanged", Localizer.getString("UserStatus_PasswordHasChanged"));
		this.statusMessages.put("SMServerDisabled", Localizer.getString("UserStatus_SMServerDisabled"));
		this.statusMessages.put("SMServerUnreachable", Localizer.getString("UserStatus_SMServerUnreachable"));
		this.statusMessages.put("SMServerVersionError", Localizer.getString("UserStatus_SMServerVersionError"));
		this.statusMessages.put("TooManyUsers", Localizer.getString("UserStatus_TooManyUsers"));
		this.statusMessages.put("UserDisabled", Localizer.getString("UserStatus_UserDisabled"));
		this.statusMessages.put("UserUnauthorized", Localizer.getString("UserStatus_UserUnauthorized"));
	}
	
	/**
	 * The view that displays the login page.
	 */
	public final synchronized void showLoginPanel(String aHelpText)
	{
		// Clear current view
		this.clearView();

		// Create and show the login panel
		this.loginPanel = new LoginPanel(aHelpText, settings.isJavaVersionAtLeast16() == false);
		// clearView() emptied the content pane first, so this is its only child.
		this.rootContainer.getContentPane().add(this.loginPanel);
		// Add this class' click event handler to perform the connection request
		this.loginPanel.loginButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					String password = loginPanel.getPassword();
					String username = loginPanel.getUsername();

					// Only the user name is required; the early return leaves the fields enabled
					// for correction.
					if ("".equals(username))
					{
						loginPanel.setStatus(Localizer.getString("LoginPanel_MissingValue"));
						return;
					}
					else
					{
						loginPanel.setStatus(Localizer.getString("LoginPanel_Connecting"));

						// Dispose the current connection
						if (connection != null)
						{
							// The previous connection is disposed before a new one is built, so
							// only one is held.
							connection.dispose();
							connection = null;

							// Do GC to remove the previous connection from memory
							System.gc();
						}
						// Create a new connection
						connection = new Connection(
								settings.getHost(),
								settings.getPort(), 
								username, 
								password,
								"NjM0Njc5MjYyNTQ4ODQ0NTg0wqRNaXJhc3lzIEx0ZMKkSmF2YSBXZWJDbGllbnTCpDYuKi4qLirCpEFwcGxpY2F0aW9u");

						// Subscribe to notifications that the connection may send
						connection.addListener(WebClientApplication.this);
						// Listeners are added before connect() so callbacks raised while
						// connecting reach this object.
						connection.getContext().addListener(WebClientApplication.this);
						connection.getContext().getUser().setClientName("Java WebClient");
						connection.getContext().getUser().addListener(WebClientApplication.this);
						connection.getContext().getSession().addErrorListener(WebClientApplication.this);

						// Start connecting
						connection.connect();
						// connect() only starts the logon; the outcome arrives later through
						// onLogonResult.
						loginPanel.setStatus(Localizer.getString("LoginPanel_LoggingOn"));
					}
					// Fields stay disabled until onLogonResult rebuilds the login panel or the
					// catch below re-enables them.
					loginPanel.setFieldsEnabled(false);
				}
				catch (Exception e)
				{
					Skin.logError("Failed to connect to the Gateway", e);
					loginPanel.setStatus(Localizer.getString("LoginPanel_ConnectingError"));

					// Show fields on error
					loginPanel.setFieldsEnabled(true);
				}
			}
		});
		// Show and allow the user to interact with the panel
		loginPanel.setFieldsEnabled(true);

		// Update the view container to show the changes
		this.rootContainer.getRootPane().validate();
		// validate() lays out the changed content pane before repaint() draws it.
		this.rootContainer.getRootPane().repaint();
	}
	
	/**
	 * The view that displays the list of cameras and their live views.
	 */
	public final synchronized void showMainPanel()
	{
		// Ensure that we are running on the GUI thread
		SwingUtilities.invokeLater(new Runnable()
		{
			// Runs on the event thread after the method's lock has been released.
			@Override
			public void run()
			{
				// Clear current view
				clearView();

				// Create and add the main panel
				mainPanel = new MainPanel(new StreamClientController(connection.getContext(), 
						rootContainer.getRootPane()));
				// Attach the panel to GUI 
				rootContainer.getContentPane().add(mainPanel);
				// Add close event listener
				mainPanel.toolbar.logoffButton.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent event)
					{
						// Only logs off; the view is left unchanged here.
						disconnect();
					}
				});
				// Update the view container to show the changes
				rootContainer.getRootPane().validate();
				rootContainer.getRootPane().repaint();
			}
		});
	}

	/*
	 * Log request validation notifications
	 */
	@Override
	public final void onNotification(NotificationEvent notification)
	{
		if (this.settings.isDebugEnabled())
		{
			Skin.logInfo(MessageFormat.format("onRequestValidation: {0} [{1}]: {2}",
					notification.getName(),
					notification.getValue(),
					notification.getInfo()));
		}
	}
	
	/*
	 * Perform profile change event handling
	 */
	@Override
	public final void onUserNotification(UserSession user, SourceHolder notification)
	{
		if (this.settings.isDebugEnabled())
		{
			Skin.logInfo("onProfileEventReceived: " + notification.getType() + ". Status=" + user.getLogonStatus());
		}

		// Reloaded texts apply to messages shown later, not to a panel already on screen.
		if (notification.getType() == NotificationType.LanguageHasChanged)
		{
			Localizer.setLanguage(user.getLanguage());
			this.loadStatusMessages();
		}
	}
	
	/*
	 * Perform user status change handling
	 */
	@Override
	public final void onLogonResult(UserSession user, ItemHolder reason)
	{

		if (this.settings.isDebugEnabled())
		{
			Skin.logInfo("onUserStatusChanged: " + reason.getResult() + ". Status=" + user.getLogonStatus());
		}

		// Final so the Runnable below can capture it; each non-logged-in branch assigns it once.
		final String status;
		
		// Test user session status
		if (LogonStatus.LoggedIn == user.getLogonStatus())
		{
			// Subscribe to user session events
			this.connection.getContext().getEventSubscriber().subscribe(new EventType[] { EventType.CameraState,
					EventType.IOState, EventType.VideoMotion });
			
			// The language must be set before reloading so the status texts use the user's
			// language.
			Localizer.setLanguage(user.getLanguage());

			// Reload the status descriptions
			this.loadStatusMessages();

			// Show panel with camera thumbnails
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					// Event subscription was requested before the main panel is built.
					showMainPanel();
				}
			});
			// Skips the login-panel path below.
			return;
		}
		// Test for generic connection error
		else if (reason.getResult() == SessionResult.ConnectionError)
		{
			// Show the connection status message instead
			status = statusMessages.getProperty(this.connection.getState().toString());
		}
		else
		{
			// Show status message
			status = statusMessages.getProperty(reason.getResult().toString());
		}

		// Show status message to the user using an asynchronous call
		SwingUtilities.invokeLater(new Runnable()
		{
			// status may be null when no text matches the state or result name.
			@Override
			public void run()
			{
				// Allow user to start again
				showLoginPanel(status);
			}
		});
	}
	
	/*
	 * Perform user settings response handling
	 */
	@Override
	public final void onResult(PresetHolder result)
	{

		if (this.settings.isDebugEnabled())
		{
			Skin.logInfo("onUserSettingsResponse: " + result.getResult());
		}
	}
	
	/*
	 * Perform connection event handling
	 */
	@Override
	public final void onConnectionError(Connection connection, ExceptionHolder error)
	{

		// The event listener is added on each Connected report, not once per connection.
		if (this.settings.isDebugEnabled())
		{
			Skin.logInfo("onConnectionEvent: Status=" + connection.getState());
			// A connection report may carry no exception.
			if (error.getError() != null)
			{
				Skin.logError("onConnectionEvent", error.getError());
			}
		}

		// Test whether we have a connection
		if (ConnectionState.Connected == connection.getState())
		{
			// Listen for notifications
			connection.getContext().getEventSubscriber().addListener(this);
		}
	}
	
	/*
	 * Perform session error handling
	 */
	@Override
	public final void onError(FailureHolder error)
	{
		if (this.settings.isDebugEnabled())
		{
			Skin.logError("onSessionExceptionThrown", error.getError());
		}
	}
	
	/*
	 * Perform event change event handling
	 */
	@Override
	public final void onEvent(CommandRequest event)
	{
		if (this.settings.isDebugEnabled())
		{
			// Print event data
			StringBuilder result = new StringBuilder();
			result.append("onRecorderEvent: ").append(event.getType()).append("=").append(event.getValue());
			result.append(" (").append(event.getDevice().getName()).append(")");
			Skin.logInfo(result.toString());
		}
	}
}
