/*
 * Paints the whole button at half opacity over what lies beneath it.
 */
package pelmefen.clients.gateway.webclient.skin;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

final class TranslucentButton extends JButton {
    
    @Override
    public final void paint(Graphics g0) {
        // A copy keeps the caller's graphics free of the composite change.
        Graphics2D g = (Graphics2D) g0.create();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.50f));
        super.paint(g);
        g.dispose();
    }
}
