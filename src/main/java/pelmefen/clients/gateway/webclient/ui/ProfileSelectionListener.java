/*
 * Asks the controller to load whichever profile name is selected in the panel's combo box, each
 * time the box fires an action.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProfileSelectionListener implements ActionListener {

	private ProfileTreePanel panel;
	
	ProfileSelectionListener(final ProfileTreePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Load the selected stored profile
		panel.controller.selectProfile((String) panel.profileSelector.getSelectedItem());
	}
}
