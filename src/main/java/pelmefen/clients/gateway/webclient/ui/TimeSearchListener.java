/*
 * Opens the time-search popup next to its button. The popup is created on first use and reused
 * until PlayerPanel disposes of it.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimeSearchListener implements ActionListener {

	private PlayerPanel panel;

	TimeSearchListener(final PlayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (panel.timePopup == null) {
			panel.timePopup = new TimeSearchPopup(panel, panel);
		}
		panel.timePopup.showTimeSearchDialog(panel.controls.timeSearchButton.getLocationOnScreen());
	}
}
