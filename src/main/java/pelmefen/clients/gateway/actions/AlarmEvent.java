/*
 * Alarm-specific kind of AlertEvent that adds no members of its own.
 */
package pelmefen.clients.gateway.actions;

public final class AlarmEvent extends AlertEvent {
	
}
