package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Starts the resize timer of the main panel when the watched component is resized.
 */
final class ResizeListener extends ComponentAdapter {

    /**
     * Reference to parent main panel.
     */
    private MainPanel mainPanel;

    /**
     * Constructs all required objects.
     *
     * @param mainPanel MainPanel that is to be layouted.
     */
    ResizeListener(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    /**
     * Starts resize timer, which updates the layout after all resize events have ended.
     *
     * @param event Event that occurred.
     */
    @Override
    public final void componentResized(ComponentEvent event) {
        // restart resets the 1 s delay, so a continuous resize triggers only one relayout after it
        // stops.
        this.mainPanel.resizeTimer.restart();
    }

}
