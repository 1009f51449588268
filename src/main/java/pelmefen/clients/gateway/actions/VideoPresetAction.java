package pelmefen.clients.gateway.actions;

public final class VideoPresetAction extends Action {
	
	public VideoPresetAction() {
		super(ActionType.VideoOutputPreset);
	}
}
