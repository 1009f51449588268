package pelmefen.clients.gateway.webclient.ui;

/**
 * A cheap, quick-and-dirty Runnable class to invoke a 
 * TimePanel refresh on the appropriate thread using
 * SwingUtilities.invokeLater(). Used by TimePanel.
 */
final class TimePanelRefresher implements Runnable {
	
	private TimePanel panel;
	
	TimePanelRefresher(TimePanel panel) {
		this.panel = panel;
	}
	
	public final void run() {
		//suppress change events while the spinners
		//are updated from the calendar
		this.panel.suppressChanges++;
		// Without suppression, setting the hour would store the old minute and second back into
		// the calendar before they were read.
		this.panel.updateFromCalendar();
		this.panel.suppressChanges--;
	}
}
