/*
 * Event subclass that AlarmEvent extends; it adds no members.
 */
package pelmefen.clients.gateway.actions;

public class AlertEvent extends Event {
	
}
