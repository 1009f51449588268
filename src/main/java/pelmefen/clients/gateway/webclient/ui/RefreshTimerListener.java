package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

/**
 * Listens resize timer events and refreshes all videos after all component movements have settled.
 */
final class RefreshTimerListener implements ActionListener {

    private MainPanel mainPanel;

    RefreshTimerListener(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    /**
     * Refreshes all videos in the layout.
     *
     * @param event Event that occurred.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
    	// Both panels are relaid out, including the hidden card, so each matches the new size when
    	// shown.
    	Iterator iterator = this.mainPanel.panels.values().iterator();
    	StreamGridPanel panel;
    	while (iterator.hasNext()) {
			panel = (StreamGridPanel) iterator.next();
            panel.relayout();
		}		
    }
}
