package pelmefen.clients.gateway.actions;

public final class VideoProgramAction extends Action {
	
	public VideoProgramAction() {
		super(ActionType.VideoOutputProgram);
	}
}
