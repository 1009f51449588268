package pelmefen.clients.gateway.webclient.skin;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A custom slider component.
 *
 * <p>Displays a horizontal or vertical track and draggable knob.
 * The graphical slider can display any kind of values in
 * various positions specified by total track size and amount
 * of steps. Releasing the left mouse button returns the slider
 * to middle position.
 * </p>
 *
 */
public final class TrackSlider extends JComponent {

	/**
	 * Slider track image.
	 */
	private static final Image horizontalLongTrack;

	private static final Image horizontalTrack;

	private static final Image verticalTrack;

	private static final Image horizontalKnob;

	private static final Image verticalKnob;

	static {
		horizontalLongTrack = Skin.loadImage("slider_horizontal_long_track.png");
		horizontalTrack = Skin.loadImage("slider_horizontal_track.png");
		verticalTrack = Skin.loadImage("slider_vertical_track.png");
		horizontalKnob = Skin.loadImage("slider_horizontal_knob.png");
		verticalKnob = Skin.loadImage("slider_vertical_knob.png");
	}

	/**
	 * Were event listeners are stored.
	 */
	private EventListenerList listeners;

	/**
	 * Background track image.
	 */
	private Image trackImage;

	/**
	 * Movable knob image.
	 */
	private Image knobImage;

	/**
	 * Horizontal orientation.
	 */
	boolean horizontal;

	/**
	 * Knob width or height.
	 */
	private int knobSize;

	/**
	 * Track width or height.
	 */
	private int trackLength;

	/**
	 * Pixels per item step.
	 */
	private double stepSize;

	/**
	 * Offset added to a pixel position before it is converted to an index.
	 */
	private double knobOffset;

	/**
	 * Pixel position of the middle of the track.
	 */
	int centerValue;

	/**
	 * Currently selected item index.
	 */
	private int index;

	/**
	 * Index before selection change.
	 */
	private int lastIndex;

	/**
	 * Count of available steps.
	 */
	private int count;
    
    /**
     * Values available for this slider.
     */
    private int[] values;

	/**
	 * A slider component.
	 *
	 * @param type Slider layout type: 1 horizontal, 2 long horizontal, anything else vertical.
     * @param values Values for each position on the slider
	 */
	public TrackSlider(int type, int [] values) {
		this.listeners = new EventListenerList();
		this.lastIndex = -1;

		// Type 2 is the long horizontal track, and type 1 is the short one.
		this.horizontal = type == 1 || type == 2;
        this.values = values;
        // values needs at least one entry, because getValue reads values[index].
        this.count = this.values.length;

		if (this.horizontal) {
			this.trackImage = type == 2 ? TrackSlider.horizontalLongTrack : TrackSlider.horizontalTrack;
			this.trackLength = this.trackImage.getWidth(null);

			this.knobImage = TrackSlider.horizontalKnob;

			this.knobSize = this.knobImage.getWidth(null);
		}
		else {
			this.trackImage = TrackSlider.verticalTrack;
			this.trackLength = this.trackImage.getHeight(null);

			this.knobImage = TrackSlider.verticalKnob;

			this.knobSize = this.knobImage.getHeight(null);
		}

		Dimension size = new Dimension(this.trackImage.getWidth(null), this.trackImage.getHeight(null));
		this.setMinimumSize(size);
		this.setMaximumSize(size);
		this.setPreferredSize(size);
		this.setSize(size);
		this.setBorder(BorderFactory.createEmptyBorder());

		this.addMouseListener(new TrackPressListener(this));
		this.addMouseMotionListener(new TrackDragListener(this));

		// Positions are spread over the track minus one knob, so the knob fits at the last step.
		// For example, a 100 px track, 20 px knob and 5 values give 80 / 4 = 20 px per step.
		this.stepSize = (double)(this.trackLength - this.knobSize) / (double)(this.count - 1);

		this.centerValue = this.trackLength / 2;

		// Shifts pixels before truncation. For example, a 20 px step and a 10 px knob give an
		// offset of 5.
		this.knobOffset = (this.stepSize - this.knobSize) / 2.0;

		// lastIndex starts at -1, so this first call always counts as a change and repaints. For
		// example, a 100 px track gives center 50 and index (50 + 0) / 20 = 2, the middle of 5
		// values.
		this.setIndex(this.centerValue);
	}

	/**
	 * Paints slider track and knob.
	 *
     * @param graphics Graphics context
	 */
    @Override
    public final void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		graphics.drawImage(this.trackImage, 0, 0, null);

		// The knob's leading edge is at index * stepSize. It is inset 1 px on the other axis.
		double offset = this.index * this.stepSize;

		if (this.horizontal)
			graphics.drawImage(this.knobImage, (int)offset, 1, null);
		else
			graphics.drawImage(this.knobImage, 1, (int)offset, null);
	}

	/**
	 * Sets new knob position.
	 *
	 * <p>Adjusts index relative to given knob pixel.
	 * </p>
	 *
	 * @param value New knob position.
	 */
	void setIndex(int value) {
		// Truncates toward zero, then clamps to 0 through count - 1, so out-of-track pixels select
		// an end step.
		this.index = (int)((value + this.knobOffset) / this.stepSize);

		if (this.index < 0)
			this.index = 0;
		else if (this.index > this.count - 1)
			this.index = this.count - 1;

		// Repaint and listeners run only when the index actually changes. Repeated drags within
		// one step stay quiet.
		if (this.index != this.lastIndex) {
			this.lastIndex = this.index;

			this.revalidate();
			this.repaint();

			Object[] list = this.listeners.getListenerList();
			ChangeEvent event = null;

			// The list alternates listener class and listener. It is walked in pairs from the end,
			// and one event object is shared.
			for (int i = list.length - 2; i >= 0; i -= 2) {
				if (list[i] == ChangeListener.class) {
					if (event == null)
						event = new ChangeEvent(this);

					((ChangeListener)list[i + 1]).stateChanged(event);
				}
			}
		}
	}

	/**
	 * Returns the value mapped to the current step, not a pixel.
	 */
	public final int getValue() {
        return this.values[this.index];
	}

	public final void addChangeListener(ChangeListener listener) {
		this.listeners.add(ChangeListener.class, listener);
	}

}
