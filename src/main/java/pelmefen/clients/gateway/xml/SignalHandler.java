package pelmefen.clients.gateway.xml;

import pelmefen.clients.gateway.messages.PresetHolder;
import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.SettingsResult;

public final class SignalHandler implements MessageHandler {

	public SignalHandler() {
	}

	/**
	 * Parses the received settings result and passes it to the user session
	 * 
	 * @param message Message
	 * @param context Context
	 */
	public final void handle(XmlUtils message, ClientContext context) {
		// The text must name a SettingsResult constant, or valueOf throws and the user is not
		// notified.
		SettingsResult status = SettingsResult.valueOf(message.getText());
		context.getUser().notifyResult(new PresetHolder(status));
	}
}
