package pelmefen.clients.gateway.xml;

import pelmefen.clients.gateway.devices2.Site;
import pelmefen.clients.gateway.messages.SourceHolder;
import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.NotificationType;
import pelmefen.clients.gateway.session.SessionResult;
import pelmefen.clients.gateway.session.UserSession;

public final class ProfileHandler implements MessageHandler {

	public ProfileHandler() {
	}

	/**
	 * Parses the received profile into the user session and notifies the watchers;
	 * the notice is flagged when the profile replaced had the same name (a reload)
	 * 
	 * @param message Message
	 * @param context Context
	 */
	public final void handle(XmlUtils message, ClientContext context) {
		// Any text but OK kicks the user out with the result it names. valueOf throws if the text
		// names none.
		if (!"OK".equals(message.getText())) {
			context.getSession().kickOut(SessionResult.valueOf(message.getText()));
			return;
		}
		try {
			SiteConfigHandler parser = new SiteConfigHandler();
			XmlUtils.parse(message.getSource().getInputStream(), parser);
			UserSession user = context.getUser();
			// This is read before applyProfile, so the comparison is against the profile being
			// replaced.
			Site previous = user.getProfile();
			// With no previous profile, as on the first one received, the notice is not flagged as
			// a reload.
			boolean reloaded = previous != null && previous.getDisplayName().equals(parser.getRoot().getDisplayName());
			user.applyProfile(parser.getRoot(), parser.getDevices());
			user.dispatchNotification(new SourceHolder(NotificationType.ProfileReceived, reloaded));
		}
		catch(Exception ex) {
			context.getSession().notifyError(ex);
		}
	}
}
