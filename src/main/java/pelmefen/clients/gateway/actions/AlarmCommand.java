/*
 * Commands for an alarm: start it, stop it, or acknowledge an error.
 */
package pelmefen.clients.gateway.actions;

public enum AlarmCommand {
	AlarmStart,
	AlarmStop,
	AcknowledgeError,
}
