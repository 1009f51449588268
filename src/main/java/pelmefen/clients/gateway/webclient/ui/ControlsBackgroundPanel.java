/*
 * Paints the shared player controls image at its natural size behind the center controls, then
 * lets Swing paint the child buttons on top.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

@SuppressWarnings("serial")
final class ControlsBackgroundPanel extends JPanel {
	
	ControlsBackgroundPanel(final PlayerControls owner) {
		super();
	}

	@Override
	public final void paint(final Graphics g) {
		g.drawImage(
				PlayerControls.controlsImage, 
				0, 
				0, 
				PlayerControls.controlsImage.getWidth(this), 
				PlayerControls.controlsImage.getHeight(this), this);
		super.paint(g);
	}
}
