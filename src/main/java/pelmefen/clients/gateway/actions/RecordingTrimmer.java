package pelmefen.clients.gateway.actions;

import java.util.ArrayList;
import java.util.List;

public class RecordingTrimmer {
	
	private int minCount;
	private int keepCount;
	
	public RecordingTrimmer() {
		this.minCount = 100;
		this.keepCount = 90;
	}
	
	// Picks recordings with a non-zero position to drop until keepCount remain; null while below minCount.
	public List trim(List recordings) {
		
		if (recordings != null && recordings.size() >= this.minCount) {
			
			ArrayList removable = new ArrayList();
			
			for (Recording recording : (List<Recording>) recordings) {
				
				if (!recording.isAtStart()) {
					
					removable.add(recording);
					// Example: 105 recordings stop after 15 picks, leaving 90; with fewer
					// candidates, every non-zero one is returned.
					if (recordings.size() - removable.size() == this.keepCount) {
						break;
					}
				}
			}
			
			return removable;
		} else {
			return null;
		}
	}
}
