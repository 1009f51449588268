package pelmefen.clients.gateway.messages;

import pelmefen.clients.gateway.session.SettingsResult;

public final class PresetHolder {
	
	private SettingsResult preset;
	
	public PresetHolder(SettingsResult preset) {
		this.preset = preset;
	}
	
	public final SettingsResult getPreset() {
		return this.preset;
	}
}
