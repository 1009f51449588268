/*
 * Shows the playback panel when its toolbar tab is clicked.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlaybackButtonListener implements ActionListener {

    private MainPanel mainPanel;

    PlaybackButtonListener(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Acts only when the click leaves the tab selected.
        if (this.mainPanel.toolbar.playbackTab.isSelected())
            this.mainPanel.showPanel("Playback");
    }

}
