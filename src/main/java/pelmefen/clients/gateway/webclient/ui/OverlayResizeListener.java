package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Listens for changes in the layered pane size and resizes the overlay panel to the content pane's size. */
final class OverlayResizeListener extends ComponentAdapter {

    OverlayResizeListener(OverlayManager owner) {
        this.owner = owner;
    }
    
    /* implementation from the ComponentListener interface */
    public void componentResized(ComponentEvent e) {
    	// Called only while an overlay is shown, because OverlayManager removes this listener when
    	// hiding it.
    	owner.overlay.setSize(owner.contentPane.getSize());
    	owner.overlay.validate();
    }
    
    private OverlayManager owner;
}
