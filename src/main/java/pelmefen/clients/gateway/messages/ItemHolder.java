/*
 * Carries a SessionResult, supplied to the constructor and read back unchanged through getResult.
 */
package pelmefen.clients.gateway.messages;

import pelmefen.clients.gateway.session.SessionResult;

public final class ItemHolder {
	
	private SessionResult result;
	
	public ItemHolder(SessionResult result) {
		this.result = result;
	}
	
	public final SessionResult getResult() {
		return this.result;
	}
}
