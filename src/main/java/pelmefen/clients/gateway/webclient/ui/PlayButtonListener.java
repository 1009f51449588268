/*
 * Starts forward playback or stops it, following the play toggle's new selected state. Does
 * nothing while the playback group is idle.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlayButtonListener implements ActionListener {

	private PlayerPanel panel;

	PlayButtonListener(final PlayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (panel.playbackGroup.isIdle()) {
			return;
		}

		if (panel.controls.playButton.isSelected()) {
			panel.playbackGroup.playForward();
		} else {
			panel.playbackGroup.stop();
		}
	}
}
