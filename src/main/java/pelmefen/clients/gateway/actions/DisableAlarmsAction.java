/*
 * Action whose type is fixed to DisableAlarms by its no-argument constructor.
 */
package pelmefen.clients.gateway.actions;

public final class DisableAlarmsAction extends Action {
	
	public DisableAlarmsAction() {
		super(ActionType.DisableAlarms);
	}
}
