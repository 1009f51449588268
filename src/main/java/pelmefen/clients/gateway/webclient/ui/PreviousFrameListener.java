/*
 * Steps the player panel's playback group back one frame each time the previous-frame button
 * fires.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreviousFrameListener implements ActionListener {

	private PlayerPanel panel;

	PreviousFrameListener(final PlayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		panel.playbackGroup.previousFrame();
	}
}
