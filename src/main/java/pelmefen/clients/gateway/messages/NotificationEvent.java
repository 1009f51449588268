/*
 * Holds the name, value and info strings of one notification, all set by the constructor and
 * returned unchanged by the getters.
 */
package pelmefen.clients.gateway.messages;

public final class NotificationEvent {
	
	private String name;
	private String value;
	private String info;
	
	public NotificationEvent(String name, String value, String info) {
		this.name = name;
		this.value = value;
		this.info = info;
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final String getValue() {
		return this.value;
	}
	
	public final String getInfo() {
		return this.info;
	}
}
