/*
 * Adds pan-tilt-zoom control to a stream panel and registers itself as a listener of a
 * PtzController. Status events from the controller switch the menu panel between a progress bar, a
 * message with OK or OK and cancel buttons, and a reset state. Preset and program events re-check
 * the matching menu items. onActivated builds control menus from the controller's capabilities and
 * attaches mouse handlers to the video area, and resetPtzState removes them. updateLayout builds
 * the centered circles and icon rectangle that paintStream draws and that sectorAt and speedAt use
 * to turn a pointer position into a direction and speed.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Ellipse2D;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import pelmefen.clients.gateway.ptz.DomeStatus;
import pelmefen.clients.gateway.ptz.PtzController;
import pelmefen.clients.gateway.ptz.PtzDirection;
import pelmefen.clients.gateway.ptz.PtzListener;
import pelmefen.clients.gateway.ptz.PtzSpeed;
import pelmefen.clients.gateway.streams.VideoStream;
import pelmefen.clients.gateway.messages.MessageType;
import pelmefen.clients.gateway.messages.NamedEntry;
import pelmefen.clients.gateway.webclient.skin.ButtonFactory;
import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.webclient.skin.Skin;

public final class PtzControl extends StreamPanel implements PtzListener
{
	static final Cursor defaultCursor = Cursor.getDefaultCursor();
	static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	static final Cursor crosshairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	static final Cursor moveCursor = new Cursor(Cursor.MOVE_CURSOR);

	/**
	 * Indexed by the sector number from sectorAt. Index 0 is right, and each later index turns 45
	 * degrees counter-clockwise on screen, so reordering the entries changes which direction a
	 * pointer position selects.
	 */
	final static CursorInfo[] directionSectors = new CursorInfo[] {
		new CursorInfo(new Cursor(Cursor.E_RESIZE_CURSOR),  PtzDirection.Right),
		new CursorInfo(new Cursor(Cursor.NE_RESIZE_CURSOR), PtzDirection.Upright),
		new CursorInfo(new Cursor(Cursor.N_RESIZE_CURSOR),  PtzDirection.Up),
		new CursorInfo(new Cursor(Cursor.NW_RESIZE_CURSOR), PtzDirection.Upleft),
		new CursorInfo(new Cursor(Cursor.W_RESIZE_CURSOR),  PtzDirection.Left),
		new CursorInfo(new Cursor(Cursor.SW_RESIZE_CURSOR), PtzDirection.Downleft),
		new CursorInfo(new Cursor(Cursor.S_RESIZE_CURSOR),  PtzDirection.Down),
		new CursorInfo(new Cursor(Cursor.SE_RESIZE_CURSOR), PtzDirection.Downright),
	};
	/**
	 * Returned by sectorAt when the pointer is over the move icon; it carries the move cursor and
	 * no direction.
	 */
	final static CursorInfo centerSector = new CursorInfo(moveCursor, null);

	private static final Color progressColor = topPanelBackground;
	private static final Color countDownBackground = Skin.getColor("PtzCountDownBackground");
	private static final Color messageBackground = Skin.getColor("PtzMessageBackGround");
	private static final Color messageForeground = Skin.getColor("PtzMessageForeGround");
	/**
	 * Area zoom outline: a 2-pixel line with 4-pixel dashes. The move guides below use a 1-pixel
	 * dotted line, 1 on and 4 off.
	 */
	private static final Stroke areaZoomStroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {4}, 0);
	private static final Stroke moveStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {1, 4}, 0);

	static final PtzSpeed defaultSpeed = PtzSpeed.Medium;  

	/**
	 * Read by paintStream to choose between the zoom outline, the move guides and the plain move
	 * icon.
	 */
	InteractionMode currentAction = InteractionMode.NoAction;

	JToggleButton openButton;
	private Image moveIcon;
	JLabel cameraLabel;
	PtzController ptzChannel;
	/**
	 * Set at the end of onActivated and cleared by resetPtzState. It keeps onActivated from
	 * building the menus twice and limits overlay painting to active control.
	 */
	private boolean active;

	/**
	 * Both handlers are created once in the constructor, so resetPtzState removes the same
	 * instances that onActivated added.
	 */
	private MouseMotionAdapter mouseMotionHandler;
	private MouseAdapter mouseHandler;

	AreaZoomTracker zoomArea;
	CursorSpeed dragTracker;

	private JProgressBar progressBar;
	JPanel controlPanel;

	/**
	 * Rebuilt around the video center on each updateLayout; speedAt tests points against them.
	 */
	Ellipse2D.Double innerCircle;
	Ellipse2D.Double outerCircle;
	Rectangle iconBounds;

	/**
	 * Map each name to its menu item. onActivated clears and refills them, and onEntityChanged
	 * reads them to check the current entry.
	 */
	private Map presetItems;
	private Map programItems;

	public PtzControl(StreamGridPanel aParentPanel, VideoStream aCamera, PtzController aPtzChannel)
	{
		super(aParentPanel, aCamera);

		// A null channel is rejected before registration. After that, this panel receives the
		// channel's events through onEntityChanged.
		if(aPtzChannel == null)
		{
			throw new NullPointerException("aPtzChannel");
		}

		this.ptzChannel = aPtzChannel;
		this.ptzChannel.addListener((PtzListener) this);

		// construct menu bar controls
		
		cameraLabel = ButtonFactory.createSizedLabel("ptz_camera.png", new Dimension(24, 24));
		cameraLabel.setBackground(countDownBackground);
		menuBar.add(cameraLabel);

		controlPanel = new JPanel();
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.X_AXIS));
		controlPanel.setBackground(messageBackground);
		controlPanel.setVisible(false);
		menuPanel.add(controlPanel, BorderLayout.CENTER);

		openButton = new JToggleButton(Skin.loadIcon("ptz_open.png"));
		openButton.setToolTipText(Localizer.getString("PtzControl_Open"));
		openButton.setMargin(new Insets(3, 3, 3, 3));
		openButton.setOpaque(false);
		// Stays disabled until onLayoutChanged enables it.
		openButton.setEnabled(false);
		openButton.addActionListener(new PtzOpenListener(this));
		menuBar.add(openButton);

		moveIcon = Skin.loadImage("ptz_move.png");
		this.mouseMotionHandler = new DragMotionListener(this);
		this.mouseHandler = new PlotMouseAdapter(this);

		presetItems = new HashMap();
		programItems = new HashMap();
	}

	@Override
	public final void onEntityChanged(PtzController aChannel, NamedEntry aEvent)
	{
		// The status comes from the channel, not from the event. The event only supplies its kind
		// and a name, used for owner messages and the log line.
		DomeStatus status = aChannel.getDomeStatus();
		MessageType eventType = aEvent.getKind();

		if(MessageType.StatusChanged == eventType)
		{
			switch(status)
			{
				case DomeReserved:
				{
					String owner = aEvent.getName();
					String message = MessageFormat.format(Localizer.getString("PtzStatus_Reserved"), owner);
					boolean allowControl;

					// When ownership can be taken, the message gains a take-control hint and
					// showMessage offers OK and cancel instead of OK alone.
					if(allowControl = ptzChannel.canTakeOwnership())
					{
						message += (' ' + Localizer.getString("PtzStatus_TakeControl"));
					}

					showMessage(message, allowControl);
					break;
				}
				case DomeNotAvailable:
				{
					showMessage(Localizer.getString("PtzStatus_NotAvailable"), false);
					break;
				}
				case DomeOpen:
				{
					// Selecting the toggle lets a later onActivated pass its guard; meanwhile a
					// progress bar is shown.
					openButton.setSelected(true);
					showProgress();
					break;
				}
				case DomeReleased:
				{
					String oldController;

					// A release that carries a name reports the lost control and disables the
					// control menus through showMessage; a release without a name resets the
					// panel.
					if((oldController = aEvent.getName()) != null)
					{
						String messageFormat = Localizer.getString("PtzStatus_ControlLost");
						String message = MessageFormat.format(messageFormat, oldController);

						showMessage(message, false);
					}
					else
					{
						resetPtzState();
					}
					break;
				}
				case DomeOpenFailed:
				{
					showMessage(Localizer.getString("PtzStatus_OpenFailed"), false);
					break;
				}
				case DomeCloseFailed:
				{
					showMessage(Localizer.getString("PtzStatus_ForceCloseFailed"), false);
					break;
				}
				default:
				{
					break;
				}
			}
		}
		else if(MessageType.PresetReceived == eventType)
		{
			String selectedPreset = ptzChannel.getCurrentPreset();
			JMenuItem presetItem;
			
			// Presets share a ButtonGroup, so checking the current one unchecks the rest. A name
			// without an item leaves the earlier check in place.
			if((presetItem = (JMenuItem)presetItems.get(selectedPreset)) != null)
			{
				presetItem.setSelected(true);
			}
		}
		else if(MessageType.ProgramReceived == eventType)
		{
			// Program items are not grouped, so every item is unchecked first. If the current
			// program has no item, none stays checked.
			for(Iterator items = programItems.values().iterator(); items.hasNext();)
			{
				JCheckBoxMenuItem programItem;
				(programItem = (JCheckBoxMenuItem)items.next()).setSelected(false);
			}

			String selectedProgram = ptzChannel.getCurrentProgram();
			JMenuItem programItem;

			if((programItem = (JMenuItem)programItems.get(selectedProgram)) != null)
			{
				programItem.setSelected(true);
			}
		}

		if(showInfoLine && ptzChannel.getPtzCamera() != null)
		{
			String logLine = "onPtzEventReceived: ";
			String streamName = ptzChannel.getPtzCamera().getName();
			logLine += MessageFormat.format("camera={0}, event={1}, status={2}", streamName, aEvent.getKind(), status);

			Skin.logInfo(logLine);
		}
	}

	@Override
	public final void onActivated()
	{
		// Acts only while the toggle is selected and the controls don't exist yet, so repeated
		// calls build the menus once.
		if(!openButton.isSelected() || active)
		{
			return;
		}

		// Shared by zoom and unzoom. The unzoom button joins the zoom menu if one exists,
		// otherwise it gets its own menu. Iris and focus each replace this variable with a new
		// menu.
		JMenu commandMenu = null;

		if(ptzChannel.canZoom())
		{
			commandMenu = new IconMenu("ptz_zoom_in.png", Localizer.getString("PtzControl_Zoom")); 
			menuBar.add(commandMenu);

			PlaybackSliderListener zoomListener = new PlaybackSliderListener(this);

			SliderPanel moreLess = new SliderPanel("ptz_zoom_in.png", "ptz_zoom_out.png",
				Localizer.getString("PtzControl_ZoomIn"), Localizer.getString("PtzControl_ZoomOut"), zoomListener);

			commandMenu.add(moreLess);
		}

		if(ptzChannel.canUnzoom())
		{
			if(commandMenu == null)
			{
				commandMenu = new IconMenu("ptz_unzoom.png", Localizer.getString("PtzControl_Unzoom"));
				menuBar.add(commandMenu);
			}

			RefreshListener unzoomListener = new RefreshListener(this);

			JButton unzoom = new JButton(Skin.loadIcon("ptz_unzoom.png"));
			unzoom.setToolTipText(Localizer.getString("PtzControl_Unzoom"));
			unzoom.setMargin(new Insets(2,2,2,2));
			unzoom.addActionListener(unzoomListener);

			JPanel unzoomPanel = new JPanel(new BorderLayout());
			unzoomPanel.add(unzoom, BorderLayout.CENTER);

			commandMenu.add(unzoomPanel);
		}

		if(ptzChannel.canIris())
		{
			commandMenu = new IconMenu("ptz_iris_open.png", Localizer.getString("PtzControl_Iris"));

			RecordSliderListener irisListener = new RecordSliderListener(this);

			SliderPanel openClose = new SliderPanel("ptz_iris_open.png", "ptz_iris_close.png",
				Localizer.getString("PtzControl_IrisOpen"), Localizer.getString("PtzControl_IrisClose"), irisListener);

			commandMenu.add(openClose);
			menuBar.add(commandMenu);
		}

		if(ptzChannel.canFocus())
		{
			commandMenu = new IconMenu("ptz_focus_far.png", Localizer.getString("PtzControl_Focus"));

			FocusChangeListener focusListener = new FocusChangeListener(this);

			SliderPanel farNear = new SliderPanel("ptz_focus_far.png", "ptz_focus_near.png", 
				Localizer.getString("PtzControl_FocusFar"), Localizer.getString("PtzControl_FocusNear"), focusListener);

			commandMenu.add(farNear);
			menuBar.add(commandMenu);
		}
		
		JMenu presetMenu = new IconMenu("ptz_presets.png", Localizer.getString("PtzControl_Presets"));
		JMenu programMenu = new IconMenu("ptz_programs.png", Localizer.getString("PtzControl_Programs"));

		menuBar.add(presetMenu);
		menuBar.add(programMenu);
		PresetMenuListener presetListener = new PresetMenuListener(this);

		// Cleared before rebuilding so names from an earlier session don't point at discarded
		// items.
		presetItems.clear();
		List presets = ptzChannel.getPresets();
		String selectedPreset = ptzChannel.getCurrentPreset();
		ButtonGroup presetSelection = new ButtonGroup();

		for(Iterator items = presets.iterator(); items.hasNext();)
		{
			JCheckBoxMenuItem presetItem = new JCheckBoxMenuItem((String)items.next());
			presetItem.addActionListener(presetListener);

			presetSelection.add(presetItem);
			presetMenu.add(presetItem);
			// Items are keyed by their text. A repeated name keeps both items in the menu, but
			// only the later one in the map.
			presetItems.put(presetItem.getText(), presetItem);

			if(presetItem.getText().equals(selectedPreset))
			{
				presetItem.setSelected(true);
			}
		}

		ProgramMenuListener programListener = new ProgramMenuListener(this);

		programItems.clear();
		List items = ptzChannel.getPrograms();
		String selectedProgram = ptzChannel.getCurrentProgram();
		ButtonGroup programSelection = new ButtonGroup();

		for(Iterator programNames = items.iterator(); programNames.hasNext();)
		{
			JCheckBoxMenuItem programItem = new JCheckBoxMenuItem((String)programNames.next());
			programItem.addActionListener(programListener);

			programMenu.add(programItem);
			programItems.put(programItem.getText(), programItem);

			if(programItem.getText().equals(selectedProgram))
			{
				programItem.setSelected(true);
			}
		}

		// Drops the progress bar or message left from opening and switches the toggle to its close
		// look.
		controlPanel.removeAll();
		controlPanel.setVisible(false);

		openButton.setIcon(Skin.loadIcon("ptz_close.png"));
		openButton.setToolTipText(Localizer.getString("PtzControl_Close"));

		menuBar.revalidate();
		menuPanel.revalidate();
		this.revalidate();
		repaint();

		// activate PTZ mode and listen for mouse events

		videoArea.addMouseMotionListener(this.mouseMotionHandler);
		videoArea.addMouseListener(this.mouseHandler);
		active = true;
	}

	@Override
	public final void refreshLanguage()
	{
		super.refreshLanguage();

		// While active, the session is closed instead of relabeling the built menus; otherwise
		// only the open tooltip needs the new language.
		if(active)
		{
			ptzChannel.close();
		}
		else
		{
			openButton.setToolTipText(Localizer.getString("PtzControl_Open"));
		}
	}

	@Override
	public final void stop()
	{
		super.stop();

		resetPtzState();
		ptzChannel.release();		
	}

	@Override
	public final void onTick()
	{
		super.onTick();
		// invokeLater runs the countdown task on the Swing event thread, not on the thread that
		// calls onTick.
		SwingUtilities.invokeLater(new PtzCountdownTask(this));
	}

	@Override
	protected final void paintStream(Graphics aGraphics)
	{
		super.paintStream(aGraphics);

		if(!active)
		{
			return;
		}

		int w = videoBounds.width;
		int h = videoBounds.height;
		int cx = videoBounds.x + w/2;
		int cy = videoBounds.y + h/2;

		Graphics2D g2d = (Graphics2D)aGraphics;

		// With no tracker, this falls through to the final branch and draws the move icon.
		if(this.currentAction == InteractionMode.AreaZoomAction && this.zoomArea != null)
		{
			g2d.setStroke(areaZoomStroke);
			g2d.setPaint(Color.red);
			g2d.draw(this.zoomArea.getShape());
		}
		else if(this.currentAction == InteractionMode.MoveAction)
		{
			g2d.setStroke(moveStroke);
			g2d.setPaint(Color.white);
			g2d.draw(this.innerCircle);
			g2d.draw(this.outerCircle);

			int maxLen = Math.max(w, h);

			// Draws the eight sector boundaries, starting at minus 22.5 degrees in 45-degree
			// steps; y is negated because screen y grows downward. For i = 0 the line runs 0.92 of
			// maxLen right and 0.38 down, between sectorAt's right and downright sectors. A length
			// of max(w, h) reaches past every edge.
			for(int i = 0; i < 8; i++)
			{
				double angle = -Math.PI*0.5D*0.25D + (double)i*Math.PI*0.25D;
				double dirX = Math.cos(angle);
				double dirY = Math.sin(angle);

				int x2 = (int)((double)maxLen*(dirX + dirY*0.0D));
				int y2 = (int)((double)maxLen*(-dirY + dirX*0.0D));
				
				g2d.drawLine(cx, cy, cx + x2, cy + y2);
			}
		}
		else
		{
			g2d.drawImage(this.moveIcon, cx - this.moveIcon.getWidth(null)/2, cy - this.moveIcon.getHeight(null)/2, null);
		}
	}

	@Override
	protected final void updateLayout()
	{
		super.updateLayout();

		// Radii follow the shorter side. For 640 by 480, the inner radius is 96 and the outer 192,
		// so the 384-wide outer circle fits within the height.
		int w = videoBounds.width;
		int h = videoBounds.height;
		int cx = videoBounds.x + w/2;
		int cy = videoBounds.y + h/2;
		int borderSize = Math.min(w, h);

		// update shared areas

		int iradius = borderSize/5;
		innerCircle = new Ellipse2D.Double(cx - iradius, cy - iradius, iradius*2, iradius*2);
		int oradius = 2*borderSize/5;
		outerCircle = new Ellipse2D.Double(cx - oradius, cy - oradius, oradius*2, oradius*2);

		int iw = moveIcon.getWidth(null);
		int ih = moveIcon.getHeight(null);
		iconBounds = new Rectangle(cx - iw/2, cy - ih/2, iw, ih);
	}

	/**
	 * Scales with an integer multiply, then divide. With a 640-wide video and a 1280-wide frame, x
	 * = 320 maps to 640. A zero video width or height makes the division throw
	 * ArithmeticException.
	 */
	protected final Point toCameraPoint(int aPanelX, int aPanelY)
	{
		int x = (aPanelX*currentFrame.getResolution().width)/videoBounds.width;
		int y = (aPanelY*currentFrame.getResolution().height)/videoBounds.height;
		return new Point(x, y);
	}

	@Override
	protected final void onLayoutChanged()
	{
		this.openButton.setEnabled(true);
	}

	private void resetPtzState()
	{
		// Clears active first, then undoes onActivated: cursor, mouse handlers, label, toggle and
		// the added menu entries.
		this.active = false;

		videoArea.setCursor(defaultCursor);
		videoArea.removeMouseMotionListener(mouseMotionHandler);
		videoArea.removeMouseListener(mouseHandler);

		cameraLabel.setOpaque(false);
		cameraLabel.setIcon(Skin.loadIcon("ptz_camera.png"));
		cameraLabel.setText("");

		openButton.setSelected(false);
		openButton.setIcon(Skin.loadIcon("ptz_open.png"));
		openButton.setToolTipText(Localizer.getString("PtzControl_Open"));

		int menuCount = menuBar.getMenuCount();

		// Removes entries from the end down to index 2, keeping the first two. Counting down keeps
		// the remaining indexes valid after each removal.
		for(int index = menuCount - 1; index > 1; index--)
		{
			menuBar.remove(index);
		}

		controlPanel.removeAll();
		controlPanel.setVisible(false);

		menuPanel.revalidate();
		this.revalidate();
		repaint();
	}

	final void showProgress()
	{
		// put progress indicator on menu panel to indicate open operation

		progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		progressBar.setBorderPainted(false);
		progressBar.setOpaque(false);
		progressBar.setForeground(progressColor);

		controlPanel.removeAll();
		controlPanel.add(progressBar, BorderLayout.CENTER);
		controlPanel.setVisible(true);

		menuPanel.revalidate();
		this.revalidate();
		repaint();
	}

	private void showMessage(String aMessage, boolean aDirectControl)
	{
		// The text is wrapped in bold HTML. With direct control, OK triggers ReloadAction and
		// cancel closes the panel. Otherwise OK only closes, and the entries after the first two
		// are disabled, the same range resetPtzState removes.
		JLabel messageLabel = new JLabel("<html><b>" + aMessage + "</b></html>");
		messageLabel.setOpaque(false);
		messageLabel.setForeground(messageForeground);
		messageLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.setOpaque(false);
		ClosePanelAction closeListener = new ClosePanelAction(this);

		JButton okButton = ButtonFactory.createButton("menu_ok.png", 0);

		if(aDirectControl)
		{
			okButton.addActionListener(new ReloadAction(this));
			buttonPanel.add(okButton);
			JButton cancelButton = ButtonFactory.createButton("menu_cancel.png", 0);
			cancelButton.addActionListener(closeListener);
			buttonPanel.add(cancelButton);
		}
		else
		{
			okButton.addActionListener(closeListener);
			buttonPanel.add(okButton);

			// able to close camera panel only (unable to use other controls)

			int menuCount = menuBar.getMenuCount();

			for(int index = menuCount - 1; index > 1; index--)
			{
				JMenu controlMenu = menuBar.getMenu(index);
				controlMenu.setEnabled(false);
			}
		}

		controlPanel.removeAll();
		controlPanel.add(messageLabel);
		controlPanel.add(buttonPanel);
		controlPanel.setVisible(true);

		menuPanel.revalidate();
		this.revalidate();
		repaint();
	}

	static CursorInfo sectorAt(PtzControl aPanel, int aX, int aY)
	{
		// iconBounds must have been set by updateLayout.
		if(aPanel.iconBounds.contains(aX, aY))
		{
			return centerSector;
		}

		int w = aPanel.videoBounds.width;
		int h = aPanel.videoBounds.height;
		int cx = aPanel.videoBounds.x + w/2;
		int cy = aPanel.videoBounds.y + h/2;

		// angle counter-clockwise from the right, shifted by half a sector so each of the eight sectors is centered on its direction
		double theta = Math.atan2(aY - cy, aX - cx);
		double angle = -theta + Math.PI/8;

		// atan2 works in screen coordinates, so points below center give a positive theta, and
		// adding 2π keeps angle positive. Straight above, theta = -π/2 gives angle 5π/8, sector 2,
		// which is Up.
		if(theta > 0.0)
		{
			angle += 2*Math.PI;
		}

		// Each sector spans π/4. Only points just below the right axis reach 8: theta = 0.1 gives
		// angle ≈ 6.58 and sector 8, which wraps to 0 (right).
		int sector = (int)(angle*4.0/Math.PI);

		if(sector == 8)
		{
			sector = 0;
		}

		return directionSectors[sector];
	}

	/**
	 * Inner circle gives Slow, the ring inside the outer circle gives Medium, and anything beyond
	 * gives Fast. Both circles come from updateLayout, which must have run first.
	 */
	static PtzSpeed speedAt(PtzControl aPanel, int aX, int aY)
	{
		if(aPanel.innerCircle.contains(aX, aY))
		{
			return PtzSpeed.Slow;
		}

		if(aPanel.outerCircle.contains(aX, aY))
		{
			return PtzSpeed.Medium;
		}

		return PtzSpeed.Fast;
	}
}
