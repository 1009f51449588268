/*
 * Pairs a NotificationType with a reload flag; the one-argument constructor leaves reload false.
 */
package pelmefen.clients.gateway.messages;

import pelmefen.clients.gateway.session.NotificationType;

public final class SourceHolder {
	
	private NotificationType type;
	private boolean reload;
	
	public SourceHolder(NotificationType type) {
		this.type = type;
	}
	
	public SourceHolder(NotificationType type, boolean reload) {
		this.type = type;
		this.reload = reload;
	}
	
	public final NotificationType getType() {
		return this.type;
	}
	
	public final boolean isReload() {
		return this.reload;
	}
}
