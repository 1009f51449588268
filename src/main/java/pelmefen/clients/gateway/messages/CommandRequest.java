/*
 * Bundle of a target devices2 Device, an EventType and a string value. All three are set once by
 * the constructor and read back only through getters, since there are no setters.
 */
package pelmefen.clients.gateway.messages;

import pelmefen.clients.gateway.devices2.Device;
import pelmefen.clients.gateway.events.EventType;

public final class CommandRequest {
	
	private Device device;
	private EventType type;
	private String value;
	
	public CommandRequest(Device device, EventType type, String value) {
		this.device = device;
		this.type = type;
		this.value = value;
	}
	
	public final Device getDevice() {
		return this.device;
	}
	
	public final EventType getType() {
		return this.type;
	}
	
	public final String getValue() {
		return this.value;
	}
}
