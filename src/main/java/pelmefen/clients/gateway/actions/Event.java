/*
 * Empty root of the event types that AlertEvent and AlarmEvent extend; EventHolder stores one.
 */
package pelmefen.clients.gateway.actions;

public class Event {
	
}
