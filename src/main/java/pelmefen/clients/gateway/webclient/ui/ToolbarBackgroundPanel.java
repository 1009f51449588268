package pelmefen.clients.gateway.webclient.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Paints background image in toolbar.
 */
final class ToolbarBackgroundPanel extends JPanel {

    private Toolbar toolbar;
    
    ToolbarBackgroundPanel(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Paints the toolbar background image.
     *
     * @param graphics Graphics context to paint with.
     */
    @Override
    public final void paint(Graphics graphics) {
        if (this.toolbar.backgroundImage != null) {
            // The image is stretched to the panel width and kept at its own height.
            graphics.drawImage(this.toolbar.backgroundImage, 0, 0, this.getWidth(), this.toolbar.backgroundImage.getHeight(null), this);
        }
        // Called after the background so that the child components paint on top of it.
        super.paint(graphics);
    }

}
