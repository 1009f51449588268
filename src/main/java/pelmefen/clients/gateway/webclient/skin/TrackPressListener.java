package pelmefen.clients.gateway.webclient.skin;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens for pressed and released events in slider.
 *
 * Pressing the left mouse button moves the knob to the pressed
 * position; releasing it returns the slider to the middle position.
 */
final class TrackPressListener extends MouseAdapter {

    private TrackSlider slider;

    /**
     * Constructs required fields.
     *
     * @param slider Slider to listen events.
     */
    TrackPressListener(TrackSlider slider) {
        this.slider = slider;
    }

    /**
     * Handles mouse pressed events to slider.
     *
     * Moves the knob to the pressed position if
     * the left mouse button is down.
     *
     * @param event MouseEvent that contains
     * information of the event. Needed for
     * detecting pressed modifier
     */
    @Override
    public final void mousePressed(MouseEvent event) {
        // The pressed pixel along the slider axis goes through the same pixel-to-index conversion
        // as a drag.
        if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
            this.slider.setIndex(this.slider.horizontal ? event.getX() : event.getY());
    }

    /**
     * Handles mouse released events to slider.
     *
     * Resets slider to the middle position when
     * the left mouse button is released.
     *
     * @param event MouseEvent that contains
     * information of the event. Needed for
     * detecting pressed modifier
     */
    @Override
    public final void mouseReleased(MouseEvent event) {
        // getModifiers reports the button that changed state on release. centerValue is a pixel
        // position, so it also passes through setIndex's conversion.
        if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
            this.slider.setIndex(this.slider.centerValue);
    }

}
