/*
 * Kinds of named entry: a received preset, a received program, or a status change.
 */
package pelmefen.clients.gateway.messages;

public enum MessageType {
	PresetReceived,
	ProgramReceived,
	StatusChanged,
}
