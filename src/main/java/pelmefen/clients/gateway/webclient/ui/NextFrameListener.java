/*
 * Steps the player panel's playback group forward one frame each time the next-frame button fires.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextFrameListener implements ActionListener {

	private PlayerPanel panel;

	NextFrameListener(final PlayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		panel.playbackGroup.nextFrame();
	}
}
