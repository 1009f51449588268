/*
 * Applies the speed slider to playback unless the group is idle. It selects play, shows the speed,
 * and rewinds for negative values or fast-forwards otherwise.
 */
package pelmefen.clients.gateway.webclient.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpeedSliderListener implements ChangeListener {

	private PlayerPanel panel;

	SpeedSliderListener(final PlayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void stateChanged(final ChangeEvent e) {
		if (panel.playbackGroup.isIdle()) {
			return;
		}

		// Activate play button when speed slider is adjusted
		panel.controls.playButton.setSelected(true);

		int value = panel.controls.speedSlider.getValue();

		// Zero shows 1x; for example -4 shows -4x and calls rewind(4).
		panel.controls.speedLabel.setText((value == 0 ? 1 : value) + "x");
		if (value < 0) {
			panel.playbackGroup.rewind(-value);
		} else {
			panel.playbackGroup.fastForward(value);
		}
	}
}
