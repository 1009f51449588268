/*
 * Wraps a single Exception, given at construction and read back with getError.
 */
package pelmefen.clients.gateway.messages;

public final class ExceptionHolder {
	
	private Exception error;
	
	public ExceptionHolder(Exception error) {
		this.error = error;
	}
	
	public final Exception getError() {
		return this.error;
	}
}
