/*
 * Built from a reference-counted buffer and a time, and exposes no members.
 */
package pelmefen.clients.gateway.messages;

import pelmefen.clients.gateway.buffer.RefCountedBuffer;

public final class TimedRequest {
	
	public TimedRequest(RefCountedBuffer buffer, long time) {
		
	}
}
