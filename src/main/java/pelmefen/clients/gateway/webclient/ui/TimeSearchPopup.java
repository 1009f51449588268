/*
 * Time-search dialog for the player panel. It starts at the group's start time, or at the current
 * time if that start time is not positive, and accepting plays from the chosen time.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Component;

import javax.swing.JPanel;

final class TimeSearchPopup extends TimeSearchPanel {

	private PlayerPanel panel;

	TimeSearchPopup(final PlayerPanel panel, final Component parent) {
		super(parent);
		this.panel = panel;
	}

	@Override
	protected final JPanel buildContent() {
		final JPanel contents = super.buildContent();
		final long videoTime = panel.playbackGroup.getStartTime();
		setTimeMillis((videoTime > 0) ? videoTime : System.currentTimeMillis());
		return contents;
	}

	@Override
	protected final void accept() {
		panel.playbackGroup.play(getTimeMillis());
		// Play is shown as selected only if playback actually began.
		if (!panel.playbackGroup.isIdle()) {
			panel.controls.playButton.setSelected(true);
		}
		super.accept();
	}
}
