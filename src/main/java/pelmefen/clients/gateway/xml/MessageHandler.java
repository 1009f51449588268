package pelmefen.clients.gateway.xml;

import pelmefen.clients.gateway.session.ClientContext;

/**
 * Implementations act on one received XML element using the session context.
 */
public interface MessageHandler {

	/**
	 * Handles a received message
	 * 
	 * @param message XmlUtils
	 * @param context Context
	 */
	void handle(XmlUtils message, ClientContext context);
}
