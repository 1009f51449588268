package pelmefen.clients.gateway.xml;

import pelmefen.clients.gateway.messages.NotificationEvent;
import pelmefen.clients.gateway.session.ClientContext;

public final class NotificationHandler implements MessageHandler {

	public NotificationHandler() {
	}
	
	/**
	 * Passes the notification message into all interested parties as is
	 * 
	 * @param message Message
	 * @param context Context
	 */
	public final void handle(XmlUtils message, ClientContext context) {
		// The element name itself is the notification name; its text and Info attribute pass
		// through unchanged.
		String name = message.getName();
		String value = message.getText();
		String info = message.getAttribute("Info");
		context.notifyNotification(new NotificationEvent(name, value, info));
	}
}
