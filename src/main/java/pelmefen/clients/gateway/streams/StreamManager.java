package pelmefen.clients.gateway.streams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pelmefen.clients.gateway.buffer.Size;
import pelmefen.clients.gateway.devices.DeviceState;
import pelmefen.clients.gateway.devices.Session;
import pelmefen.clients.gateway.devices2.Camera;
import pelmefen.clients.gateway.session.ClientContext;

/**
 Class that implements functionality of the Gateway Streaming Module.
 */
public final class StreamManager
	extends Session
{
	/**
	 * Both counters start at 0 and count separately, so the first group and the first stream both
	 * get id "0". After Integer.MAX_VALUE ids the int wraps and the ids turn negative.
	 */
	private int groupIdCounter = 0;
	private int streamIdCounter = 0;
	private Object lock = new Object ();
	private Map groups;
	/**
	 * Stored and returned only; this class checks neither limit.
	 */
	private int maxRealtimeSubscriptions;
	private int maxPlaybackSubscriptions;

	/**
	 Main constructor.

	 @param context session context object that defines gateway parameters.
	 */
	public StreamManager (ClientContext context)
	{
		//
		// call base class constructor
		//
		super (context);

		//
		// initialize variables
		//
		groups = new HashMap ();
	}

	/**
	 Returns the maximum allowed number of realtime subscriptions.

	 @return int value that represents the maximum allowed number of realtime subscriptions
	 */
	public final int getMaxRealtimeSubscriptions ()
	{
		return maxRealtimeSubscriptions;
	}

	/**
	 Sets the maximum allowed number of realtime subscriptions.

	 @param subscriptions new max subscription value.
	 */
	public final void setMaxRealtimeSubscriptions (int subscriptions)
	{
		maxRealtimeSubscriptions = subscriptions;
	}

	/**
	 Returns the maximum allowed number of playback subscriptions.

	 @return int value that represents the maximum allowed number of playback subscriptions
	 */
	public final int getMaxPlaybackSubscriptions ()
	{
		return maxPlaybackSubscriptions;
	}

	/**
	 Sets the maximum allowed number of playback subscriptions.

	 @param subscriptions new max subscription value.
	 */
	public final void setMaxPlaybackSubscriptions (int subscriptions)
	{
		maxPlaybackSubscriptions = subscriptions;
	}

	/**
	 Creates a new playback group.

	 @return PlaybackGroup object.
	 */
	public final PlaybackGroup createPlaybackGroup ()
	{
		synchronized (groups)
		{
			// The new group is not registered yet. It joins the groups map when its first stream
			// subscribes, so getGroup cannot find it before then.
			return new PlaybackGroup (this, nextGroupId ());
		}
	}

	/**
	 Creates a new realtime group.

	 @return RealtimeGroup object.
	 */
	public final RealtimeGroup createRealtimeGroup ()
	{
		synchronized (groups)
		{
			return new RealtimeGroup (this, nextGroupId ());
		}
	}

	/**
	 Creates a new video stream for a camera profile channel.

	 @param camera The camera object that represents the camera profile channel.
	 @param rtGroup The realtime group associated with the device channel. May be null.
	 @param pbGroup The playback group associated with the device channel. May be null.
	 @param mode defines the video mode for the stream to be created.
	 @param imageFormat defines the content image format for the stream to be created.
	 @param size defines the required video resolution.
	 @return VideoStream object or null.
	 */
	public final VideoStream createVideoStream (Camera camera, RealtimeGroup rtGroup, PlaybackGroup pbGroup, VideoMode mode, ImageFormat imageFormat, Size size)
	{
		VideoStream stream = null;

		if (camera != null)
		{
			// A stream id is drawn only for a non-null camera; a null camera returns null without
			// using one.
			String cid = nextStreamId ();

			// Realtime and playback support come from the camera and decide which subscribe modes
			// succeed.
			stream = new VideoStream (this, camera.getName (), cid, rtGroup, pbGroup, camera.supportsRealtime (), camera.supportsPlayback (), mode, imageFormat, size);
		}

		return stream;
	}

	/**
	 Returns a stream group with the stream group id.
	 */
	public final StreamGroup getGroup (String id)
	{
		StreamGroup group = null;

		synchronized (groups)
		{
			// A null or unknown id returns null, as does the id of a group with no subscribed
			// stream.
			if (id != null && groups.containsKey (id) == true)
				group = (StreamGroup) groups.get (id);
		}

		return group;
	}

	/**
	 Propagates the current recorder device state to all stream groups to have the devices in a same state as recorder media is.
	 */
	public final void propagateToGroups (DeviceState state)
	{
		Collection copy;

		//
		// take a copy, so that no group's streams are locked while the groups are:
		// a group locks its streams and then the groups when a stream comes or goes
		//
		synchronized (groups)
		{
			copy = new ArrayList (groups.values ());
		}

		for (Iterator iterator = copy.iterator (); iterator.hasNext ();)
		{
			StreamGroup group = (StreamGroup) iterator.next ();

			group.propagate (state);
		}
	}

	final boolean registerGroup (StreamGroup group)
	{
		synchronized (groups)
		{
			// Returns false for a null group or an id already present, and keeps the existing
			// entry.
			if (group == null || groups.containsKey (group.getId ()) == true)
				return false;

			groups.put (group.getId (), group);

			return true;
		}
	}

	final boolean unregisterGroup (StreamGroup group)
	{
		synchronized (groups)
		{
			boolean result = false;

			if (group != null)
				result = groups.remove (group.getId ()) != null;

			return result;
		}
	}

	private String nextGroupId ()
	{
		String id;

		// Reading and incrementing under one lock means no two callers get the same id.
		synchronized (lock)
		{
			id = groupIdCounter + "";
			groupIdCounter++;
		}

		return id;
	}

	private String nextStreamId ()
	{
		String id;

		synchronized (lock)
		{
			id = streamIdCounter + "";
			streamIdCounter++;
		}

		return id;
	}
}
