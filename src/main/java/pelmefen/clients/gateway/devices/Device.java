/*
 * Abstract base for a named device that talks to the server through its Session and reports state
 * changes to registered StateListener objects. Outgoing text is wrapped in a Request that carries
 * the device name as its pid parameter, then queued through the inherited send. The state starts
 * as Unknown, and listeners are called under the listener list lock only when setState receives a
 * different value.
 */
package pelmefen.clients.gateway.devices;

import java.util.ArrayList;
import java.util.List;

import pelmefen.clients.gateway.session.Request;

public abstract class Device extends Relay {
	
	private String name;
	private DeviceState state;
	private List listeners = new ArrayList();
	
	protected Device(Session session, String name) {
		
		super(session);
		this.name = name;
		this.state = DeviceState.Unknown;
	}
	
	public final void addListener(StateListener listener) {
		
		synchronized (this.listeners) {
			this.listeners.add(listener);
		}
	}
	
	/**
	 * Resolves the matching devices2 device through the session's context and user, looked up by
	 * this device's name.
	 */
	public final pelmefen.clients.gateway.devices2.Device getDevice() {
		return this.session.getContext().getUser().findDevice(this.name);
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final DeviceState getState() {
		return this.state;
	}
	
	protected final void sendText(String text) {
		this.send(this.buildMessage(text));
	}
	
	protected final Request buildMessage(String text) {
		
		Request request;
		(request = new Request(text)).addParameter("pid", this.name);
		return request;
	}
	
	public final void setState(DeviceState state) {
		
		// Same-state calls return early, so setting OK twice in a row notifies listeners only
		// once.
		if (state == this.state) {
			return;
		}
		
		// Assigned before any listener runs, so a listener calling getState already sees the new
		// value.
		this.state = state;
		// Listeners run on the calling thread while the list is locked, so a listener must not add
		// listeners to this device from stateChanged.
		synchronized (this.listeners) {
			
			if (this.listeners.size() > 0) {
				for (StateListener listener : (List<StateListener>) this.listeners) {
					listener.stateChanged(this);
				}
			}
		}
	}
}
