package pelmefen.clients.gateway.messages;

public final class NotificationEvent {
	
	private String model;
	private String channel;
	private String key;
	
	public NotificationEvent(String model, String channel, String key) {
		this.model = model;
		this.channel = channel;
		this.key = key;
	}
	
	public final String getModel() {
		return this.model;
	}
	
	public final String getChannel() {
		return this.channel;
	}
	
	public final String getKey() {
		return this.key;
	}
}
