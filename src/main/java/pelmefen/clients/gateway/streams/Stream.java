package pelmefen.clients.gateway.streams;

import pelmefen.clients.gateway.devices.Device;
import pelmefen.clients.gateway.session.Request;

/**
 Abstract base class for the Gateway Stream module.
 */
public abstract class Stream
	extends Device
{
	/**
	 * Guards subscribed and mode. Subscribe, unsubscribe, setMode and sendCommand all hold it, so
	 * their checks and sends never interleave.
	 */
	private Object stateLock = new Object ();
	private boolean realtimeEnabled;
	private boolean playbackEnabled;
	private StreamMode mode;
	private String streamId;
	private boolean subscribed;
	private RealtimeGroup realtimeGroup;
	private PlaybackGroup playbackGroup;

	/**
	 Parameter that selects the service that handles realtime subscribe commands.
	 */
	protected String realtimeSubscribe;

	/**
	 Parameter that selects the service that handles realtime unsubscribe commands.
	 */
	protected String realtimeUnsubscribe;

	/**
	 Parameter that selects the service that handles realtime property commands.
	 */
	protected String realtimeProperties;

	/**
	 Parameter that selects the service that handles playback subscribe commands.
	 */
	protected String playbackSubscribe;

	/**
	 Parameter that selects the service that handles playback unsubscribe commands.
	 */
	protected String playbackUnsubscribe;

	/**
	 Parameter that selects the service that handles playback property commands.
	 */
	protected String playbackProperties;

	/**
	 Main constructor.

	 @param name the device name
	 @param streamId the stream id
	 @param realtimeGroup realtime group object
	 @param playbackGroup playback group object
	 */
	protected Stream (StreamManager manager, String name, String streamId, RealtimeGroup realtimeGroup, PlaybackGroup playbackGroup)
	{
		//
		// call base class constructor
		//
		super (manager, name);

		//
		// initialize variables
		//
		this.streamId = streamId;
		subscribed = false;
		this.realtimeGroup = realtimeGroup;
		this.playbackGroup = playbackGroup;
		// New streams start in realtime mode; call setMode before subscribe to play back instead.
		mode = StreamMode.Realtime;
	}

	/**
	 Returns the stream id parameter.

	 @return the stream id
	 */
	public final String getStreamId ()
	{
		return streamId;
	}

	/**
	 Sets the streaming mode of this instance.

	 @param mode the streaming mode.
	 */
	public final void setMode (StreamMode mode)
	{
		synchronized (stateLock)
		{
			//
			// first unsubscribe, if previous mode was different
			//
			if (this.mode != mode)
			{
				// Unsubscribe must run while the old mode is still set, because it picks the
				// command name and group from the current mode. The new mode is not subscribed
				// automatically.
				if (subscribed == true)
					unsubscribe ();
			}

			this.mode = mode;
		}
	}

	protected final void setRealtimeEnabled (boolean enable)
	{
		realtimeEnabled = enable;
	}

	protected final void setPlaybackEnabled (boolean enable)
	{
		playbackEnabled = enable;
	}

	/**
	 Subscribes to the media stream.
	 The settings for the stream must be set before the subscribe command is sent to server.
	 */
	public final SubscribeResult subscribe ()
	{
		SubscribeResult result = SubscribeResult.OK;

		synchronized (stateLock)
		{
			// If already subscribed, nothing is sent and OK is returned.
			if (subscribed == false)
			{
				//
				// check mode settings
				//
				if (mode == StreamMode.Realtime)
				{
					if (realtimeEnabled == false)
						result = SubscribeResult.RealtimeDisabled;
					else if (realtimeGroup == null)
						result = SubscribeResult.RealtimeGroupUnset;
				}
				else
				{
					if (playbackEnabled == false)
						result = SubscribeResult.PlaybackDisabled;
					else if (playbackGroup == null)
						result = SubscribeResult.PlaybackGroupUnset;
				}

				if (result == SubscribeResult.OK)
				{
					//
					// select subscribe command
					//
					String name = mode == StreamMode.Realtime ? realtimeSubscribe : playbackSubscribe;

					//
					// get related stream group
					//
					StreamGroup owner = mode == StreamMode.Realtime ? realtimeGroup : playbackGroup;

					//
					// register this stream to the group
					//
					owner.addStream (this);

					// The group now holds this stream and has registered itself with the manager
					// before the request goes out.
					subscribed = true;

					//
					// build request
					//
					Request command = new Request (name);
					command.addParameter ("gid", owner.getId ());
					command.addParameter ("pid", getName ());
					command.addParameter ("cid", streamId);

					// Playback starts at the group's start time: the last value set on the group
					// (play sets it), otherwise the group's creation time.
					if (mode == StreamMode.Playback)
						command.addParameter ("starttime", owner.getStartTime () + "");

					// The subclass adds its parameters last, after gid, pid and cid.
					addRequestParams (command);

					//
					// send request
					//
					send (command);
				}
			}
		}

		return result;
	}

	/**
	 Unsubscribes from device.
	 */
	public final void unsubscribe ()
	{
		synchronized (stateLock)
		{
			if (subscribed == true)
			{
				//
				// select unsubscribe command
				//
				String name = mode == StreamMode.Realtime ? realtimeUnsubscribe : playbackUnsubscribe;

				//
				// get related stream group
				//
				StreamGroup owner = mode == StreamMode.Realtime ? realtimeGroup : playbackGroup;

				//
				// unregister this stream from the group
				//
				owner.removeStream (this);

				subscribed = false;

				//
				// build command
				//
				Request command = new Request (name);
				command.addParameter ("gid", owner.getId ());
				command.addParameter ("cid", streamId);

				//
				// send command
				//
				send (command);
			}
		}
	}

	/**
	 Sends command to stream.

	 @param properties parameter object that contains the command parameters.
	 */
	protected final void sendCommand (RequestCustomizer properties)
	{
		synchronized (stateLock)
		{
			// When not subscribed nothing is sent. Subclasses that store the value first have it
			// sent by addRequestParams on the next subscribe.
			if (subscribed == true)
			{
				//
				// get command
				//
				String name = mode == StreamMode.Realtime ? realtimeProperties : playbackProperties;

				//
				// get related stream group
				//
				StreamGroup owner = mode == StreamMode.Realtime ? realtimeGroup : playbackGroup;

				//
				// build command
				//
				Request command = new Request (name);
				command.addParameter ("gid", owner.getId ());
				command.addParameter ("cid", streamId);

				// A null customizer sends the command with only gid and cid.
				if (properties != null)
					properties.customize (command);

				send (command);
			}
		}
	}

	/**
	 Adds stream specific request parameters.

	 @param command command object that contains the configured command for the device.
	 */
	protected abstract void addRequestParams (Request command);
}
