/*
 * Wraps a ClientContext. Device and RecordingManager reach the user and the request queue through
 * it, and send hands each request to the context's request queue.
 */
package pelmefen.clients.gateway.devices;

import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.Request;

public class Session {
	
	private ClientContext context;
	
	protected Session(ClientContext context) {
		this.context = context;
	}
	
	public final ClientContext getContext() {
		return this.context;
	}
	
	public final void send(Request request) {
		this.context.getRequestQueue().enqueue(request);
	}
}
