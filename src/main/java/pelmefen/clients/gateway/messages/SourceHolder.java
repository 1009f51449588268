package pelmefen.clients.gateway.messages;

import pelmefen.clients.gateway.session.NotificationType;

public final class SourceHolder {
	
	private NotificationType source;
	private boolean enabled;
	
	public SourceHolder(NotificationType source) {
		this.source = source;
	}
	
	public SourceHolder(NotificationType source, boolean enabled) {
		this.source = source;
		this.enabled = enabled;
	}
	
	public final NotificationType getSource() {
		return this.source;
	}
	
	public final boolean isEnabled() {
		return this.enabled;
	}
}
