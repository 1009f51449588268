/*
 * Mutable pair of a name and a MessageType kind, both null until their setters are called.
 */
package pelmefen.clients.gateway.messages;

public final class NamedEntry {
	
	private String name;
	private MessageType kind;
	
	public final String getName() {
		return this.name;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final MessageType getKind() {
		return this.kind;
	}
	
	public final void setKind(MessageType kind) {
		this.kind = kind;
	}
}
