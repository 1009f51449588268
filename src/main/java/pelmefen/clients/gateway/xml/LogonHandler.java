package pelmefen.clients.gateway.xml;

import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.LogonStatus;
import pelmefen.clients.gateway.session.SessionResult;
import pelmefen.clients.gateway.session.UserSession;

public final class LogonHandler implements MessageHandler {

	public LogonHandler() {
	}

	/**
	 * Takes the session settings of a successful log on into the session,
	 * or closes the session with the failure result
	 * 
	 * @param message Message
	 * @param context Context
	 */
	public final void handle(XmlUtils message, ClientContext context) {
		// This is outside the try, so a text that names no SessionResult makes valueOf throw to
		// the caller.
		SessionResult result = SessionResult.valueOf(message.getText());
		// Any result but LoggedIn closes the session, and the payload is never read.
		if (SessionResult.LoggedIn != result) {
			context.getSession().close(LogonStatus.LogOnError, result);
			return;
		}
		try {
			SessionConfigHandler settings = new SessionConfigHandler();
			// A message without a payload fails here, and the error is reported below.
			XmlUtils.parse(message.getSource().getInputStream(), settings);
			UserSession user = context.getUser();
			user.setProfileNames(settings.getNames());
			user.setLanguage(settings.getLanguage());
			context.getStreamManager().setMaxRealtimeSubscriptions(settings.getRealtimeMax());
			context.getStreamManager().setMaxPlaybackSubscriptions(settings.getPlaybackMax());
			// The status is set last, after every setting is taken. A parse failure leaves the
			// status unchanged and reports the error instead.
			user.updateLogonStatus(LogonStatus.LoggedIn, result);
		}
		catch(Exception ex) {
			context.getSession().notifyError(ex);
		}
	}
}
