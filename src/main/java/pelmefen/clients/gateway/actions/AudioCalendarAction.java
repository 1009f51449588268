/*
 * Action whose type is fixed to AudioSetCalendar by its no-argument constructor.
 */
package pelmefen.clients.gateway.actions;

public final class AudioCalendarAction extends Action {
	
	public AudioCalendarAction() {
		super(ActionType.AudioSetCalendar);
	}
}
