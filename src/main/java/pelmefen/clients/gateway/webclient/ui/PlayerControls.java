/*
 * Builds the playback control strip: a background image across the full width, with a fixed-size
 * center piece drawn by ControlsBackgroundPanel. The center piece holds the time-search,
 * previous-frame, next-frame and play buttons, the speed slider and the speed label. Horizontal
 * glue on both sides keeps the center piece centered. PlayerPanel and its listeners read the
 * public fields and attach the playback actions. This class itself only wires the play toggle to
 * the label and deselects play when a frame-step button is pressed.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pelmefen.clients.gateway.webclient.skin.ButtonFactory;
import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.webclient.skin.Skin;
import pelmefen.clients.gateway.webclient.skin.TrackSlider;

@SuppressWarnings("serial")
public final class PlayerControls extends JPanel implements ActionListener {

	private static final Image backgroundImage = Skin.loadImage("player_background.png");
	/**
	 * Package-visible so ControlsBackgroundPanel can paint it; its width and height also set the
	 * size of the center piece.
	 */
	static final Image controlsImage = Skin.loadImage("player_controls.png");

	public AbstractButton playButton;
	public AbstractButton prevFrameButton;
	public AbstractButton nextFrameButton;
	public AbstractButton timeSearchButton;
	public TrackSlider speedSlider;
	public JLabel speedLabel;

	public PlayerControls() {
		super();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setOpaque(false);

		timeSearchButton = ButtonFactory.createButton("player_time_settings.png", 2);
		prevFrameButton = ButtonFactory.createButton("player_previous_frame.png", 2);
		nextFrameButton = ButtonFactory.createButton("player_next_frame.png", 2);
		playButton = ButtonFactory.createToggleButton("player_play_forward.png", 3);
		// Stays disabled until a stream is added; PlayerPanel enables it then.
		playButton.setEnabled(false);
		playButton.addItemListener(new PlayToggleListener(this));

		// Nine detent values from -16 to 16. SpeedSliderListener reads a negative value as rewind
		// and zero as normal speed.
		speedSlider = new TrackSlider(2, new int[] {-16, -8, -4, -2, 0, 2, 4, 8, 16});
		speedLabel = ButtonFactory.createLabel("player_display.png");

		add(Box.createHorizontalGlue());

		// Sub-panel (making center piece)
		final JPanel controlsPanel = new ControlsBackgroundPanel(this);
		controlsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 7));
		controlsPanel.setOpaque(false);
		// Maximum, preferred and current size all match the image, so BoxLayout does not stretch
		// the center piece past its painted background.
		final Dimension size = new Dimension(controlsImage.getWidth(this), controlsImage.getHeight(this)); 
		controlsPanel.setMaximumSize(size);
		controlsPanel.setPreferredSize(size);
		controlsPanel.setSize(size);

		// Fixed strut widths place each control horizontally within the painted image.
		controlsPanel.add(Box.createHorizontalStrut(43));
		controlsPanel.add(timeSearchButton);
		controlsPanel.add(Box.createHorizontalStrut(5));
		controlsPanel.add(prevFrameButton);
		controlsPanel.add(Box.createHorizontalStrut(4));
		controlsPanel.add(nextFrameButton);
		controlsPanel.add(Box.createHorizontalStrut(4));
		controlsPanel.add(playButton);
		controlsPanel.add(Box.createHorizontalStrut(14));

		final JPanel sliderPanel = new JPanel();
		sliderPanel.setLayout(new BoxLayout(sliderPanel, BoxLayout.Y_AXIS));
		sliderPanel.setOpaque(false);
		sliderPanel.add(Box.createVerticalStrut(7));
		sliderPanel.add(speedSlider);

		controlsPanel.add(sliderPanel);
		controlsPanel.add(Box.createHorizontalStrut(16));

		final JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
		labelPanel.setOpaque(false);
		labelPanel.add(Box.createVerticalStrut(7));
		labelPanel.add(speedLabel);

		controlsPanel.add(labelPanel);

		updateTooltips();
		add(controlsPanel);
		add(Box.createHorizontalGlue());

		updateUI();

		prevFrameButton.addActionListener(this);
		nextFrameButton.addActionListener(this);
	}

	@Override
	public final void paint(final Graphics g) {
		// Stretches the background to the panel width but keeps the image's own height.
		g.drawImage(backgroundImage, 0, 0, getWidth(), backgroundImage.getHeight(this), this);
		super.paint(g);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final Object o = e.getSource();
		// Frame stepping ends continuous play, so the toggle is cleared. PlayerPanel's own
		// listener on the same button performs the actual step.
		if (o == nextFrameButton || o == prevFrameButton) {
			playButton.setSelected(false);
		}
		validate();
	}

	public final void updateTooltips() {
		timeSearchButton.setToolTipText(Localizer.getString("PlayerPanel_Tooltip_TimeSearch"));
		prevFrameButton.setToolTipText(Localizer.getString("PlayerPanel_Tooltip_PrevFrame"));
		nextFrameButton.setToolTipText(Localizer.getString("PlayerPanel_Tooltip_NextFrame"));
		playButton.setToolTipText(Localizer.getString("PlayerPanel_Tooltip_Play"));
		speedSlider.setToolTipText(Localizer.getString("PlayerPanel_Tooltip_Slider"));
	}
}
