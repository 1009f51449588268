package pelmefen.clients.gateway.xml;

import pelmefen.clients.gateway.messages.SourceHolder;
import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.NotificationType;
import pelmefen.clients.gateway.session.SessionResult;
import pelmefen.clients.gateway.session.UserSession;

public final class ServerMessageHandler implements MessageHandler {

	public ServerMessageHandler() {
	}
	
	/**
	 * Inspects the received session state change message and notifies the proper observers
	 * 
	 * @param message Message
	 * @param context Context
	 */
	public final void handle(XmlUtils message, ClientContext context) {
		UserSession user = context.getUser();
		// Unknown notification text makes valueOf throw before any branch runs.
		NotificationType notification = NotificationType.valueOf(message.getText());
		switch (notification) {
			case ForceClose:
				// The four forced cases end the session with the matching result and send no
				// notification to the user.
				context.getSession().kickOut(SessionResult.ForceClose);
				break;
			case ForceLogOff:
				context.getSession().kickOut(SessionResult.ForceLogOff);
				break;
			case PasswordHasChanged:
				context.getSession().kickOut(SessionResult.PasswordHasChanged);
				break;
			case LicenseHasChanged:
				context.getSession().kickOut(SessionResult.LicenseHasChanged);
				break;
			case ProfileHasChanged:
				// Update the available profile list in the session
				SessionConfigHandler parser;
				// On parse failure the error goes to the session and the stored profile names stay
				// as they were.
				if ((parser = parseSettings(message, context)) != null) {
					// Save the captured names and notify the watchers
					user.setProfileNames(parser.getNames());
					// A profile change is announced as ProfileNamesReceived, not as the received
					// type.
					user.dispatchNotification(new SourceHolder(NotificationType.ProfileNamesReceived, true));
				}
				break;
			case LanguageHasChanged:
				// Update the captured language value
				if ((parser = parseSettings(message, context)) != null) {
					user.setLanguage(parser.getLanguage());
					user.dispatchNotification(new SourceHolder(notification));
				}
				break;
			default:
				// General notification case
				user.dispatchNotification(new SourceHolder(notification));
				break;
		}
	}

	/**
	 * Extracts & returns the settings parser within the incoming message
	 * 
	 * @param message Message
	 * @return SessionConfigHandler
	 */
	private static SessionConfigHandler parseSettings(XmlUtils message, ClientContext context) {
		// Returns null when parsing fails, after reporting the exception to the session.
		try {
			// Parse the session settings from the returned XML document
			SessionConfigHandler sessionParser = new SessionConfigHandler();
			XmlUtils.parse(message.getSource().getInputStream(), sessionParser);
			return sessionParser;
		}
		catch(Exception ex) {
			context.getSession().notifyError(ex);
			return null;
		}
	}
}
