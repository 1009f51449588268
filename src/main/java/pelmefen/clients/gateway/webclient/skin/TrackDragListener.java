package pelmefen.clients.gateway.webclient.skin;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Listens dragged events in slider.
 *
 * Dragging with the left mouse button moves the knob
 * to the dragged position.
 */
final class TrackDragListener extends MouseMotionAdapter {

    private TrackSlider slider;

    /**
     * Constructs required fields.
     *
     * @param slider Slider to listen events.
     */
    TrackDragListener(TrackSlider slider) {
        this.slider = slider;
    }

    /**
     * Handles mouse dragged events to slider.
     *
     * Moves the knob to the dragged position if
     * the left mouse button is down.
     *
     * @param event MouseEvent that contains
     * information of the event. Needed for
     * detecting pressed modifier
     */
    @Override
    public final void mouseDragged(MouseEvent event) {
        // Only drags with the left button count. The x coordinate is used when horizontal and the
        // y coordinate otherwise. setIndex receives a pixel, not an index.
        if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
            this.slider.setIndex(this.slider.horizontal ? event.getX() : event.getY());
    }

}
