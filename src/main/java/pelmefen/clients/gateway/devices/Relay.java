/*
 * Holds a Session and forwards requests to it; Device builds on this to queue its messages.
 */
package pelmefen.clients.gateway.devices;

import pelmefen.clients.gateway.session.Request;

public class Relay {
	
	protected Session session;
	
	protected Relay(Session session) {
		this.session = session;
	}
	
	protected final void send(Request request) {
		this.session.send(request);
	}
}
