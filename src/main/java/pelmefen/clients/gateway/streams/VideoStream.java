package pelmefen.clients.gateway.streams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pelmefen.clients.gateway.buffer.Size;
import pelmefen.clients.gateway.messages.RecordingInfo;
import pelmefen.clients.gateway.session.Request;

/**
 Class that implements in-bound and out-bound video commands.
 */
public final class VideoStream
	extends Stream
{
	private List frameListeners;
	Size dimensions;
	VideoMode videoMode;
	ImageFormat imageFormat;

	/**
	 Main constructor.

	 @param name the plug-in name
	 @param id the stream id
	 @param rtGroup the realtime group
	 @param pbGroup the playback group
	 @param mode the video stream mode
	 @param imageFormat the image format
	 @param size the image size
	 */
	VideoStream (StreamManager manager, String name, String id, RealtimeGroup rtGroup, PlaybackGroup pbGroup, boolean realtimeEnabled, boolean playbackEnabled, VideoMode mode, ImageFormat imageFormat, Size size)
	{
		//
		// call base class constructor
		//
		super (manager, name, id, rtGroup, pbGroup);

		// These flags come from the camera and decide which subscribe modes Stream allows.
		setRealtimeEnabled (realtimeEnabled);
		setPlaybackEnabled (playbackEnabled);

		//
		// initialize variables
		//
		frameListeners = new ArrayList ();
		videoMode = mode;
		this.imageFormat = imageFormat;
		dimensions = size;

		// Service names are read only when a command is built, so setting them after the base
		// constructor is enough.
		realtimeSubscribe = "video/realtime/subscribe";
		realtimeUnsubscribe = "video/realtime/unsubscribe";
		realtimeProperties = "video/realtime/properties";

		playbackSubscribe = "video/playback/subscribe";
		playbackUnsubscribe = "video/playback/unsubscribe";
		playbackProperties = "video/playback/properties";
	}

	/**
	 Defines the image size for a stream.

	 @param dimensions The requested dimensions for a media stream.
	 */
	public final void setDimensions (Size dimensions)
	{
		// Stored before sending so the customizer reads the new value. If the stream is not
		// subscribed, nothing is sent and the value goes out with the next subscribe.
		this.dimensions = dimensions;

		sendCommand (new SizeCustomizer (this));
	}

	/**
	 Sets the video mode for a stream.

	 @param mode  Video mode to be used (Full rate, motion only).
	 */
	public final void setVideoMode (VideoMode mode)
	{
		videoMode = mode;

		sendCommand (new TypeCustomizer (this));
	}

	/**
	 Sets the image format for a stream.

	 @param format Image format (native, jpeg)
	 */
	public final void setImageFormat (ImageFormat format)
	{
		imageFormat = format;

		sendCommand (new FormatCustomizer (this));
	}

	@Override
	protected final void addRequestParams (Request command)
	{
		if (command != null)
		{
			// Size, mode and format must be non-null by subscribe time, or building the request
			// throws. A Size of 640 by 480 gives width=640 and height=480.
			command.addIntParameter ("width", dimensions.width);
			command.addIntParameter ("height", dimensions.height);
			command.addParameter ("type", videoMode.toString ());

			command.addParameter ("format", imageFormat.toString ());
		}
	}

	/**
	 Adds a frame listener object to this stream.
	 */
	public final void addFrameListener (FrameListener frameListener)
	{
		synchronized (frameListeners)
		{
			frameListeners.add (frameListener);
		}
	}

	/**
	 Notifies listeners of new frames object.

	 @param recording frame data object to dispatch.
	 */
	public final void notifyFrameListeners (RecordingInfo recording)
	{
		// Listeners run on the caller's thread with this lock held. Adding a frame listener from a
		// callback causes ConcurrentModificationException.
		synchronized (frameListeners)
		{
			for (Iterator iterator = frameListeners.iterator (); iterator.hasNext ();)
			{
				FrameListener listener = (FrameListener) iterator.next ();

				listener.onFrameReceived (recording);
			}
		}
	}
}
