/*
 * Shows one video stream in a grid cell. The panel subscribes to a VideoStream, passes each
 * received frame to a VideoProcessor, and gets decoded frames back in onFrame. onFrame swaps the
 * held frame under lock; when the resolution changes, it recomputes the aspect ratio and queues
 * updateLayout on the Swing thread, which fits videoBounds to the video area. VideoArea paints
 * through paintStream and onTick while holding the same lock. Device state changes rebuild the
 * title with a localized status, and setVisible, start, pause and stop control the subscription.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import pelmefen.clients.gateway.buffer.Size;
import pelmefen.clients.gateway.devices2.Device;
import pelmefen.clients.gateway.devices.DeviceState;
import pelmefen.clients.gateway.devices.StateListener;
import pelmefen.clients.gateway.streams.FrameListener;
import pelmefen.clients.gateway.streams.Stream;
import pelmefen.clients.gateway.streams.VideoStream;
import pelmefen.clients.gateway.messages.RecordingInfo;
import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.webclient.skin.Skin;
import pelmefen.clients.gateway.webclient.metrics.Counter;
import pelmefen.clients.gateway.webclient.metrics.RuntimeInfo;
import pelmefen.clients.gateway.webclient.metrics.Statistics;
import pelmefen.clients.gateway.webclient.video.NativeProcessor;
import pelmefen.clients.gateway.webclient.video.VideoProcessor;
import pelmefen.clients.gateway.webclient.video.VideoProcessor.VideoProcessorListener;

public class StreamPanel extends JPanel implements StateListener, FrameListener, StreamItem, VideoProcessorListener
{
	
  /*Standard color palette for the controllable video panel*/
  private static Color   backgroundColor = Skin.getColor("StreamPanelBackground");
  protected final static Color   topPanelBackground = Skin.getColor("StreamTopPanelBackground");
  private static Color   topPanelTextColor = Skin.getColor("StreamTopPanelText");
  private static Color   errorTextColor = Skin.getColor("StreamPanelTextError");
  private static Color   normalTextColor = Skin.getColor("StreamPanelTextNormal");
  /**
   * Black at alpha 102 of 255, about 40%, drawn as a translucent strip behind the timestamp.
   */
  private static Color   overlayColor = new Color(0, 0, 0, 102);

  private static final String     topPanelTextHex = Skin.colorToHex(topPanelTextColor);
  private static final String     errorTextHex = Skin.colorToHex(errorTextColor);
  /**Default font used for all caption text in <code>this.StreamPanel</code>*/
  static final Font		textFont = Skin.getFont("StreamPanelText");
  /**Standard date formatter for streaming time*/
  private static final DateFormat dateFormat;
  /**Format for the title of the video stream*/
  private final static String   titleFormat = new StringBuilder("<html><font color=").append(topPanelTextHex).append(">{0}</font></html>").toString();
  /**
   * {0} is the source name in the top-panel colour, followed by a colon; {1} is the localized
   * status in the error colour.
   */
  private final static String   titleWithStatusFormat = new StringBuilder("<html><font color=").append(topPanelTextHex).append(">{0}: </font><font color=").append(errorTextHex).append(">{1}</font></html>").toString();

  /**Icon for indicating active streaming*/
  private final static Icon	recordingOnIcon = Skin.loadIcon("device_recording_on.png");
  /**Icon for indicating inactive streaming*/
  private final static Icon	recordingOffIcon = Skin.loadIcon("device_recording_off.png");

  /**
   * Shared metrics counters, assigned only when monitoring is enabled; every use below is guarded
   * by monitoringEnabled.
   */
  private static Counter      imageDrawings;
  private static Counter      bandwidth;
  private static Counter      imageReceived;
  private static boolean      monitoringEnabled;

  /**
   * Guards currentFrame and frameImage between frame delivery and painting. It has package
   * visibility so VideoArea can lock on it.
   */
  Object lock = new Object();

  static
  {
    dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

    // The Statistics instance is obtained before the flag is read. The assignment inside the
    // condition stores the flag for all later checks.
    Statistics.getInstance();
    if (monitoringEnabled = Statistics.isMonitoringEnabled())
    {
      imageDrawings = Statistics.getInstance().getImageDrawings();
      bandwidth = Statistics.getInstance().getBandwidth();
      imageReceived = Statistics.getInstance().getImageReceived();
    }
  }

  /**
   * While the state is Unknown, onTick picks the icon from frame motion; setState replaces it with
   * a fixed value.
   */
  private RecordingState        state = RecordingState.Unknown;

  /**
   * Pixel height of textFont, measured by VideoArea on its first paint; 0 means not yet measured.
   * It sets the height of the timestamp strip.
   */
  int fontHeight;
  /**The video stream shown in this panel*/
  private VideoStream		videoChannel = null;
  /**Video status information*/
  private DeviceState		connectionStatus;
  /**
   * Maps DeviceState names to localized text; loadStatusMessages refills it on construction and on
   * each language change.
   */
  private Properties        statusMessages;

  private VideoProcessor  videoProcessor;

  /**Format for the timestamp displayed over the image*/
  private DateFormat    timeFormat = dateFormat;

  /**
   * True when the runtime video setting is "native", which selects NativeProcessor instead of the
   * plain VideoProcessor.
   */
  private boolean useNative;

  private JLabel statusLabel;
  private JLabel infoLabel;

  private JPanel statusBar;
  /**This panel serves as a viewport of <code>this.StreamPanel</code>*/
  protected JPanel videoArea;
  /**Button toolbar at the top of the stream panel*/
  protected StreamButtonPanel       toolbar;
  /**This panel is used for fixing GUI elements in a fixed position*/
  protected JPanel menuPanel;
  /**Menu at the bottom of <code>this.StreamPanel</code>*/
  protected JMenuBar menuBar;

  /**The current frame with all associated metadata*/
  protected RecordingInfo currentFrame = null;
  /**Last video image used to repaint <code>this.videoArea</code>*/
  private Image	frameImage;

  /**
   * Width over height of the current frame. A value of 0 means unknown: onFrame then recomputes
   * it, and until then updateLayout uses the whole area.
   */
  protected float aspectRatio;
  /**
   * Where the image is drawn inside videoArea, set by updateLayout. It is null until the first
   * layout, and paintStream draws nothing while it is null.
   */
  protected Rectangle videoBounds;

  /**<code>true</code> if a line with debugging information must be displayed over the stream*/
  protected boolean showInfoLine = RuntimeInfo.getInstance().isDebugEnabled();

  /**
   * The grid that owns this panel; the maximize and restore actions call select and restoreLayout
   * on it.
   */
  protected StreamGridPanel host;

  /**Constructs a <code>StreamPanel</code> to render a streaming video channel*/
  public StreamPanel(StreamGridPanel aParent, VideoStream aVideoChannel)
  {
	if (aVideoChannel == null) throw new NullPointerException("aVideoChannel");
	host = aParent;

    useNative = "native".equals(RuntimeInfo.getInstance().getVideo());

    // The processor must exist first: the stream is configured from its format and mode below, and
    // decoded frames come back through the listener registered here.
    videoProcessor = useNative ? new NativeProcessor() : new VideoProcessor();
    videoProcessor.addListener(this);

    statusMessages = new Properties();

    loadStatusMessages();

    videoChannel = aVideoChannel;
    videoChannel.setImageFormat(videoProcessor.getFormat());
    videoChannel.setVideoMode(videoProcessor.getMode());
    // onFrameReceived receives raw frames from the stream, and stateChanged receives device state
    // changes.
    videoChannel.addFrameListener(this);
    videoChannel.addListener(this);

    setLayout(new BorderLayout());

    setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    setBackground(backgroundColor);
    setDoubleBuffered(true);
    setMinimumSize(new Dimension(20, 20));

    statusLabel = new JLabel();

    statusLabel.setBorder(new EmptyBorder(0, 3, 0, 0));

    JPanel sp = new JPanel();
    sp.setBorder(BorderFactory.createRaisedBevelBorder());
    sp.setBackground(topPanelBackground);
    sp.setLayout(new BoxLayout(sp, BoxLayout.X_AXIS));
    sp.add(statusLabel);
    sp.add(Box.createHorizontalGlue());
    // The toolbar is created inline, and its maximize, restore and close buttons are wired to
    // actions right after.
    sp.add(toolbar = new StreamButtonPanel());

    // add listeners to the toolbar
    toolbar.maximizeButton.addActionListener(new ConfigureAction(this));
    toolbar.restoreButton.addActionListener(new OptionsAction(this));
    toolbar.closeButton.addActionListener(new CloseAction(this));

    // VideoArea paints the stream itself. Because it is not opaque, the panel background shows
    // around the fitted image, and its resize listener keeps videoBounds matched to its size.
    videoArea = new VideoArea(this, new BorderLayout());
    videoArea.setOpaque(false);
    videoArea.addComponentListener(new ResizeAdapter(this));

    JPanel p = new JPanel(new BorderLayout());
    p.setOpaque(false);

    JPanel lp = new JPanel();
    lp.setOpaque(false);
    lp.setLayout(new BoxLayout(lp, BoxLayout.Y_AXIS));

    p.add(lp, BorderLayout.WEST);

    // info line in the bottom
    statusBar = new JPanel();
    statusBar.setOpaque(false); // for transparent background
    statusBar.setLayout(new BoxLayout(statusBar, BoxLayout.Y_AXIS));

    // debug information
    if (showInfoLine)
    {
      infoLabel = new JLabel();
      infoLabel.setOpaque(true);
      infoLabel.setForeground(normalTextColor);
      infoLabel.setBackground(backgroundColor);

      JPanel infoLine = new JPanel(new BorderLayout());
      infoLine.setOpaque(false); // for transparent background
      infoLine.add(infoLabel, BorderLayout.WEST);

      statusBar.add(infoLine);
    }

    // The menu bar is created empty and exposed, together with menuPanel, as protected fields.
    menuBar = new JMenuBar();

    menuPanel = new JPanel(new BorderLayout());
    menuPanel.setOpaque(false);
    menuPanel.add(menuBar, BorderLayout.WEST);

    statusBar.add(menuPanel);

    videoArea.add(p, BorderLayout.NORTH);
    videoArea.add(statusBar, BorderLayout.SOUTH);

    add(sp, BorderLayout.NORTH);
    add(videoArea, BorderLayout.CENTER);

    // Sets the first title before any frame or state arrives; with neither, the title is just the
    // source name.
    onTick();

  }

  /**
   * Unsubscribes but keeps the held frame and the processor listeners; start subscribes again only
   * while the panel is visible.
   */
  public final void pause()
  {
    videoChannel.unsubscribe();
  }
	
  public final void start()
  {
    if (isVisible())
      videoChannel.subscribe();
  }

  /**
   * Unsubscribes, releases the held frame under the lock, and then clears the processor listeners
   * that the constructor registered, so onFrame stops receiving decoded frames.
   */
  public void stop()
  {
    videoChannel.unsubscribe();

    synchronized (lock)
    {
      if (currentFrame != null)
      {
        currentFrame.release();
        currentFrame = null;
      }
    }

    videoProcessor.clearListeners();
  }

	public final Stream getSource()
	{
		return videoChannel;
	}

	/**
	 * Formats the held frame's time, or returns "" when no frame with data is held. Holding the
	 * lock makes the check and the read see the same frame, and hasFrame re-enters the same
	 * monitor, which Java allows.
	 */
	public final String formatFrameTime(DateFormat aFormat)
	{
		synchronized (lock)
		{
			if (this.hasFrame())
				return aFormat.format(new Date(currentFrame.getTime()));
		}
		
		return "";
	}
	
	/**
	 * A held frame whose data size is zero counts as no frame.
	 */
	public final boolean hasFrame()
	{
		synchronized (lock)
		{
			return currentFrame != null && currentFrame.getDataSize() > 0;
		}
  }

  /**
   * When monitoring is on, counts the frame and its byte size, then submits the frame to the
   * processor for decoding.
   */
  public final void onFrameReceived(RecordingInfo aFrame)
  {
    if (monitoringEnabled)
    {
      imageReceived.increment();
      bandwidth.add(aFrame.getDataSize());
    }

    videoProcessor.submitFrame(aFrame);
  }

  /**
   * Replaces the held frame under the lock: the old frame is released, and the new one is decoded
   * and retained. A resolution change sets aspectRatio to 0 so it is recomputed from the new size.
   */
  public final void onFrame(RecordingInfo aFrame)
  {
    synchronized (lock)
    {
      if (currentFrame != null)
      {
        if (!currentFrame.getResolution().equals(aFrame.getResolution()))
          aspectRatio = 0;

        currentFrame.release();
      }

      currentFrame = aFrame;

      try
      {
        frameImage = videoProcessor.decodeFrame(currentFrame);

        // This retain is balanced by the release when the next frame replaces this one, or in
        // stop.
        currentFrame.getBuffer().retain();

        if (aspectRatio == 0)
        {
          float w = currentFrame.getSize().width;
          float h = currentFrame.getSize().height;

          // A DCIF frame has its height doubled for the ratio; for example, 400x300 gives 400 /
          // 600 ≈ 0.667 instead of 1.333.
          if (currentFrame.isDcif())
            h *= 2f;

          aspectRatio = w / h;

          // The layout runs later on the Swing event thread, outside this lock.
          SwingUtilities.invokeLater(new LayoutTask(this));
        }
      }
      catch (Exception e)
      {
        // Decode errors are only printed; the revalidate and repaint below still run.
        e.printStackTrace();
      }
    }

    revalidate();
    repaint();
  }

	/**
	 * Showing the panel subscribes to the stream and hiding it unsubscribes, before the Swing
	 * visibility changes.
	 */
	public void setVisible(boolean aVisible)
	{
    if (aVisible)
      videoChannel.subscribe();
    else videoChannel.unsubscribe();

    super.setVisible(aVisible);
	}

	public void setPreferredSize(Dimension aSize)
	{
		Dimension t = getPreferredSize();
		
		// Only a real change in width or height is passed on to the stream as new dimensions and
		// triggers a relayout.
		if (t.width != aSize.width || t.height != aSize.height)
		{
			videoChannel.setDimensions(new Size(aSize.width, aSize.height));

			super.setPreferredSize(aSize);
			
			revalidate();
			repaint();
    }
  }

  public final void stateChanged(pelmefen.clients.gateway.devices.Device aSender)
  {
    // Stores the device's new state, then rebuilds the title so that a state other than OK shows
    // its status message.
    connectionStatus = aSender.getState();

    onTick();
	  revalidate();
    repaint();
  }

  /**
   * Reloads the localized status texts and toolbar tooltips after a language change; the new text
   * shows on the next onTick.
   */
  public void refreshLanguage()
  {
    loadStatusMessages();
    toolbar.updateTooltips();

    revalidate();
    repaint();
  }

  public final void saveFrame(File aFile) throws IOException
  {
    // Gives the processor whatever frame is held when the call is made.
    videoProcessor.saveFrame(currentFrame, aFile);
  }
	/**Returns the source name without any connection status messages*/
	protected final String getSourceName()
	{
		// Returns an empty string when the stream has no device, so the title still formats.
		Device t = videoChannel.getDevice();
		
		if (t != null)
			return t.getDisplayName();				
		
		return "";
	}

  /**Paints the streamed image within <code>videoBounds</code>*/
  protected void paintStream(Graphics g)
  {
    // Draws nothing until both a decoded image and a layout exist. The image is scaled into
    // videoBounds; then a strip fontHeight pixels tall across the full width gets the overlay and
    // the frame time, with the text baseline 3 pixels above the strip's bottom.
    if (frameImage != null && videoBounds != null)
    {
      g.drawImage(frameImage, videoBounds.x, videoBounds.y, videoBounds.width, videoBounds.height, null);

      g.setColor(overlayColor);
      g.fillRect(0, 0, getWidth(), fontHeight);
      g.setColor(normalTextColor);
      g.drawString(formatFrameTime(timeFormat), 3, fontHeight - 3);

      if (monitoringEnabled)
        imageDrawings.increment();
    }
  }

  /**
   * Fits the video into the area while keeping aspectRatio, centred horizontally and aligned to
   * the top; with no ratio yet, it uses the whole area. Example: an 800x400 area with ratio 1.333
   * gives tw = 533 and th = 600. Since th > h, th becomes 400 and tw stays 533, so x = (800 - 533)
   * / 2 = 133.
   */
  protected void updateLayout()
  {
    int w = videoArea.getWidth();
    int h = videoArea.getHeight();

    if (aspectRatio > 0)
    {
      int tw = (int)(h * aspectRatio);
      int th = (int)(w / aspectRatio);

      if (tw > w)
      {
        tw = w;
        th = (int)(w / aspectRatio);
      }

      if (th > h)
      {
        th = h;
        tw = (int)(h * aspectRatio);
      }

      int x = Math.max((w - tw) / 2, 0);

      videoBounds = new Rectangle(x, 0, tw, th);

      // Called only when a ratio is known; the hook is protected and does nothing in this class.
      onLayoutChanged();
    }
    else videoBounds = new Rectangle(0, 0, w, h);

    revalidate();
    repaint();
  }

  protected void onLayoutChanged() { }

  /**
   * Stores a fixed state; once it is no longer Unknown, onTick stops choosing the icon from frame
   * motion. Unknown and Hidden leave the current icon as it is.
   */
  protected final void setState(RecordingState aState)
  {
    state = aState;
    updateIcon(aState);
  }

  private void updateIcon(RecordingState aState)
  {
    switch (aState)
    {
      case Start:
        statusLabel.setIcon(recordingOnIcon);
        break;

      case Stop:
        statusLabel.setIcon(recordingOffIcon);
        break;
    }
  }

  /**
   * The keys are DeviceState names, which onTick looks up through toString; a state with no entry
   * gives a null message.
   */
  private void loadStatusMessages()
  {
    statusMessages.put("Connecting", Localizer.getString("StreamingStatus_Connecting"));
    statusMessages.put("Disabled", Localizer.getString("StreamingStatus_Disabled"));
    statusMessages.put("Disconnected", Localizer.getString("StreamingStatus_Disconnected"));
    statusMessages.put("InvalidIdentity", Localizer.getString("StreamingStatus_InvalidIdentity"));
    statusMessages.put("MaterialEnd", Localizer.getString("StreamingStatus_MaterialEnd"));
    statusMessages.put("NoSignal", Localizer.getString("StreamingStatus_NoSignal"));
    statusMessages.put("NotConfigured", Localizer.getString("StreamingStatus_NotConfigured"));
    statusMessages.put("PlaybackPermissionDenied", Localizer.getString("StreamingStatus_PlaybackPermissionDenied"));
    statusMessages.put("RealtimePermissionDenied", Localizer.getString("StreamingStatus_RealtimePermissionDenied"));
    statusMessages.put("StreamOpenError", Localizer.getString("StreamingStatus_StreamOpenError"));
    statusMessages.put("TooManyStreams", Localizer.getString("StreamingStatus_TooManyStreams"));
  }

  /**
   * Refreshes the icon, the title and the optional info line. It is called from the constructor,
   * on device changes and on each frame paint, and it takes no lock itself; the paint path already
   * holds the lock.
   */
  void onTick()
  {
    if (currentFrame != null)
      if (state == RecordingState.Unknown)
        updateIcon(currentFrame.hasMotion() ? RecordingState.Start : RecordingState.Stop);

    // With no state received yet, or with the state OK, the title is just the source name.
    if (connectionStatus != null && connectionStatus != DeviceState.OK)
    {
      String t = statusMessages.getProperty(connectionStatus.toString());
      statusLabel.setText(MessageFormat.format(titleWithStatusFormat, getSourceName(), t));
    }
    else statusLabel.setText(MessageFormat.format(titleFormat, getSourceName()));

    if (showInfoLine && currentFrame != null)
    {
      int w = currentFrame.getSize().width;
      int h = currentFrame.getSize().height;

      // MessageFormat formats the Integers with locale grouping, so a width of 1920 can appear as
      // 1,920 in the info line.
      String t = MessageFormat.format("{0}x{1} - {2}", new Integer(w), new Integer(h), VideoProcessor.fourccName(currentFrame.getFourcc()));
      infoLabel.setText(t);
    }

  }

}
