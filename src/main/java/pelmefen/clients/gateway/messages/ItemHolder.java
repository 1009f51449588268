package pelmefen.clients.gateway.messages;

import pelmefen.clients.gateway.session.SessionResult;

public final class ItemHolder {
	
	private SessionResult item;
	
	public ItemHolder(SessionResult item) {
		this.item = item;
	}
	
	public final SessionResult getItem() {
		return this.item;
	}
}
