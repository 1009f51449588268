/*
 * Action whose type is fixed to DomeProgram by its no-argument constructor.
 */
package pelmefen.clients.gateway.actions;

public final class DomeProgramAction extends Action {
	
	public DomeProgramAction() {
		super(ActionType.DomeProgram);
	}
}
