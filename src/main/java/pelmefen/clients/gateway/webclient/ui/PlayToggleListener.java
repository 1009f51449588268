/*
 * Shows "1x" in the speed label while the play toggle is selected and clears the label when the
 * toggle is deselected.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PlayToggleListener implements ItemListener {

	private PlayerControls controls;

	PlayToggleListener(final PlayerControls ctrl) {
		controls = ctrl;
	}

	@Override
	public final void itemStateChanged(final ItemEvent e) {
		controls.speedLabel.setText((controls.playButton.isSelected() ? "1x" : ""));
	}
}
