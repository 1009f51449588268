/*
 * Tracks one recording by its id and current position; RecordingManager looks recordings up by
 * that id. A position of zero counts as being at the start, and RecordingTrimmer uses that to keep
 * such recordings out of trimming.
 */
package pelmefen.clients.gateway.actions;

import java.util.ArrayList;
import java.util.List;

public final class Recording {
	
	private String id;
	private long position;
	private List listeners;
	
	public Recording(String id, String description, EventHolder eventHolder, long startTime) {
		
		this.id = id;
		this.listeners = new ArrayList();
	}
	
	public final String getId() {
		return this.id;
	}
	
	/**
	 * Stores the new position first, then walks the listener list while holding that list's lock.
	 */
	public final void setPosition(long position) {
		
		this.position = position;
		synchronized (this.listeners) {
			for (Object listener : this.listeners) {
			}
		}
	}
	
	/**
	 * True only for position 0. A new Recording starts there because the field defaults to zero,
	 * so the trimmer will not pick it until setPosition moves it.
	 */
	public final boolean isAtStart() {
		
		if (this.position == 0L) {
			return true;
		}
		
		return false;
	}
}
