/*
 * Action whose type is fixed to DomePreset by its no-argument constructor.
 */
package pelmefen.clients.gateway.actions;

public final class DomePresetAction extends Action {
	
	public DomePresetAction() {
		super(ActionType.DomePreset);
	}
}
