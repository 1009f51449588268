/*
 * Carries a SettingsResult, supplied to the constructor and read back unchanged through getResult.
 */
package pelmefen.clients.gateway.messages;

import pelmefen.clients.gateway.session.SettingsResult;

public final class PresetHolder {
	
	private SettingsResult result;
	
	public PresetHolder(SettingsResult result) {
		this.result = result;
	}
	
	public final SettingsResult getResult() {
		return this.result;
	}
}
