package pelmefen.clients.gateway.messages;

import pelmefen.clients.gateway.devices2.Device;
import pelmefen.clients.gateway.events.EventType;

public final class CommandRequest {
	
	private Device model;
	private EventType channel;
	private String key;
	
	public CommandRequest(Device model, EventType channel, String key) {
		this.model = model;
		this.channel = channel;
		this.key = key;
	}
	
	public final Device getModel() {
		return this.model;
	}
	
	public final EventType getChannel() {
		return this.channel;
	}
	
	public final String getKey() {
		return this.key;
	}
}
