/*
 * Mutable holder for a single Event, which stays null until setEvent is called.
 */
package pelmefen.clients.gateway.actions;

public final class EventHolder {
	
	private Event event;
	
	public final Event getEvent() {
		return this.event;
	}
	
	public final void setEvent(Event event) {
		this.event = event;
	}
}
