/*
 * Paints a half-transparent rounded rectangle in the login colour behind its children.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class RoundedPanel extends JPanel {

    RoundedPanel(LoginPanel owner, LayoutManager layout) {
        super(layout);
    }
    
    public void paintComponent(Graphics g) {

    	Graphics2D g2 = (Graphics2D)g;
    	
    	// SRC_ATOP at 0.5 blends the fill onto what is already drawn.
    	g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.5f));
    	
    	g2.setColor(LoginPanel.controlPanelColor);
    	g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 25, 25);
    	
    	// The plain source-over mode is restored so the children are drawn fully opaque.
    	g2.setComposite(AlphaComposite.SrcOver);
    	super.paintChildren(g2);
    	
    	g2.dispose();
    }
    
}
