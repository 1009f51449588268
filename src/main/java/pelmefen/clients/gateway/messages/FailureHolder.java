/*
 * Wraps a failure passed to RecordingManager.dispatchFailure; the Exception-based form is read
 * back with getError.
 */
package pelmefen.clients.gateway.messages;

public final class FailureHolder {
	
	private Exception error;
	
	public FailureHolder(Exception error) {
		this.error = error;
	}
	
	public FailureHolder(String reason, String detail) {
		
	}
	
	public final Exception getError() {
		return this.error;
	}
}
