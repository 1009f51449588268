/*
 * Puts one panel over the window's content by hiding the content pane and adding the panel to the
 * layered pane's modal layer. attach must run before showOverlay, since it supplies both panes and
 * the resize listener.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Container;
import java.awt.event.ComponentAdapter;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
 * Used to display and hide a panel over the applet. Singleton.
 */
public final class OverlayManager {

	/** Returns the single instance of this class. */
	public static OverlayManager getInstance() {
		return instance;
	}
	
	public void attach(RootPaneContainer root) {
        this.contentPane = root.getContentPane();
        this.layeredPane = root.getLayeredPane();
        resizeListener = new OverlayResizeListener(this);
    }
	
	/** Displays the given panel over the applet. */
	public void showOverlay(JPanel overlay) {
        
        // Only one overlay is kept, so an existing one is removed first.
        if (this.overlay != null) hideOverlay();
        
        if (overlay != null) {
            this.overlay = overlay;
            contentPane.setVisible(false);
            // The listener resizes the overlay to the content pane whenever the layered pane
            // changes size, while the overlay is shown.
            layeredPane.addComponentListener(resizeListener);
            layeredPane.add(this.overlay, JLayeredPane.MODAL_LAYER);
            this.overlay.setBounds(0, 0, contentPane.getWidth(), contentPane.getHeight());
            this.overlay.validate();
        }
    }
	
	/** Hides the overlay panel. */
	public void hideOverlay() {
        
        if (overlay != null) {
	        layeredPane.removeComponentListener(resizeListener);
	        layeredPane.remove(overlay);
	        contentPane.setVisible(true);
	        overlay = null;
        }
    }
	
	Container contentPane;
	JPanel overlay;
	private JLayeredPane layeredPane;
	private ComponentAdapter resizeListener;
	private final static OverlayManager instance = new OverlayManager();
    
	private OverlayManager() { }
}
