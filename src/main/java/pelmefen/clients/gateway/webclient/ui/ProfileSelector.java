/*
 * Combo box for profile names. Its minimum width follows the profile tree's minimum width, while
 * it keeps its own minimum height.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Dimension;

import javax.swing.JComboBox;

@SuppressWarnings("serial")
final class ProfileSelector extends JComboBox {

	private ProfileTreePanel panel;

	@SuppressWarnings("rawtypes")
	ProfileSelector(final ProfileTreePanel panel) {
		super();
		this.panel = panel;
	}
	
	@Override
	public final Dimension getMinimumSize() {
		return new Dimension(panel.tree.getMinimumSize().width, super.getMinimumSize().height);
	}
}
