/*
 * Keeps an ordered list of Recording objects for a client session and announces changes as
 * EventNotice objects. addRecording copies the list and asks a RecordingTrimmer which entries to
 * drop. Under the list's lock it removes those and appends the new one, then dispatches a notice
 * flagged with whether anything was trimmed. The recordings and listeners lists are each guarded
 * by synchronizing on the list itself, while dispatchMap first takes a separate lock object.
 */
package pelmefen.clients.gateway.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pelmefen.clients.gateway.devices.Session;
import pelmefen.clients.gateway.messages.EventNotice;
import pelmefen.clients.gateway.messages.FailureHolder;
import pelmefen.clients.gateway.session.ClientContext;

public final class RecordingManager extends Session {
	
	/**
	 * Insertion-ordered, so the newest recordings sit at the end; every access synchronizes on
	 * this list.
	 */
	private List recordings;
	private Object lock;
	private RecordingTrimmer trimmer;
	private List listeners;
	
	public RecordingManager(ClientContext context) {
		
		super(context);
		this.lock = new Object();
		this.recordings = new ArrayList();
		this.trimmer = new RecordingTrimmer();
		this.listeners = new ArrayList();
	}
	
	/**
	 * Snapshot taken under the list lock so the trimmer can scan it without holding that lock.
	 */
	private List copyRecordings() {
		
		ArrayList copy;
		synchronized (this.recordings) {
			copy = new ArrayList(this.recordings);
		}
		
		return copy;
	}
	
	/**
	 * Scans from the end, so when ids repeat the most recently added recording is returned;
	 * returns null when nothing matches.
	 */
	public final Recording findRecording(String id) {
		
		synchronized (this.recordings) {
			
			for (int index = this.recordings.size() - 1; index >= 0; --index) {
				
				Recording recording;
				if ((recording = (Recording) this.recordings.get(index)).getId().equals(id)) {
					return recording;
				}
			}
		}
		
		return null;
	}
	
	public final void addRecording(Recording recording) {
		
		// Trimming is decided on the copy outside the lock; removing an entry that is no longer
		// present simply does nothing.
		List snapshot = this.copyRecordings();
		List expired = this.trimmer.trim(snapshot);
		boolean trimmed = false;
		synchronized (this.recordings) {
			
			// The trimmer returns null below 100 entries, so nothing is removed and trimmed stays
			// false. For example, 100 entries with every position non-zero yield 10 to drop,
			// leaving 90, and the new one makes 91.
			if (expired != null) {
				for (Recording old : (List<Recording>) expired) {
					this.recordings.remove(old);
				}
				trimmed = expired.size() > 0;
			}
			
			// Appended after the removals, so the new recording is always present when this call
			// returns.
			this.recordings.add(recording);
		}
		
		this.dispatchNotice(new EventNotice(recording, trimmed));
	}
	
	/**
	 * Announces a recording without touching the list, always with the trimmed flag false.
	 */
	public final void announceRecording(Recording recording) {
		this.dispatchNotice(new EventNotice(recording, false));
	}
	
	public final void dispatchFailure(FailureHolder failure) {
		
		synchronized (this.listeners) {
			for (Object listener : this.listeners) {
			}
		}
	}
	
	/**
	 * Takes the separate lock before the listeners lock, while the other dispatch methods take
	 * only the listeners lock.
	 */
	public final void dispatchMap(Map values) {
		
		synchronized (this.lock) {
			
			synchronized (this.listeners) {
				for (Object listener : this.listeners) {
				}
			}
		}
	}
	
	private void dispatchNotice(EventNotice notice) {
		
		synchronized (this.listeners) {
			for (Object listener : this.listeners) {
			}
		}
	}
}
