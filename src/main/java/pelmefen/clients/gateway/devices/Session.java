package pelmefen.clients.gateway.devices;

import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.Request;

public class Session {
	
	private ClientContext server;
	
	protected Session(ClientContext server) {
		this.server = server;
	}
	
	public final ClientContext getServer() {
		return this.server;
	}
	
	public final void send(Request request) {
		this.server.getRequestQueue().enqueue(request);
	}
}
