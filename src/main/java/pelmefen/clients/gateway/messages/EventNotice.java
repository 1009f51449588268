/*
 * Notice built by RecordingManager from a recording and a flag telling whether older recordings
 * were trimmed.
 */
package pelmefen.clients.gateway.messages;

import pelmefen.clients.gateway.actions.Recording;

public final class EventNotice {
	public EventNotice(Recording recording, boolean trimmed) {
		
	}
}
