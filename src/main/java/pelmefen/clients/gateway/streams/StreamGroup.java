package pelmefen.clients.gateway.streams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pelmefen.clients.gateway.devices.DeviceState;
import pelmefen.clients.gateway.devices.Relay;

/**
 Class for managing a group of streams.
 Allows to perform global commands to all registered streams.
 */
public class StreamGroup
	extends Relay
{
	/**
	 * Streams keyed by stream id; adding a stream whose id is already present replaces the earlier
	 * one.
	 */
	private Map streams;
	private String id;
	private StreamingState state;
	private List listeners;
	private StreamMode mode;
	private long startTime;

	/**
	 Main constructor.

	 @param id the group id
	 */
	protected StreamGroup (StreamManager manager, String id, StreamMode mode)
	{
		//
		// call base class constructor
		//
		super (manager);

		//
		// initialize variables
		//
		streams = new HashMap ();
		listeners = new ArrayList ();
		// The default playback start time is the moment the group was created, until setStartTime
		// is called.
		startTime = System.currentTimeMillis ();

		this.id = id;
		this.mode = mode;
		state = StreamingState.StreamingStopped;
	}

	/**
	 Adds new listener to this group.

	 @param listener The listener object to be added
	 */
	public final void addListener (StreamGroupListener listener)
	{
		synchronized (listeners)
		{
			listeners.add (listener);
		}
	}

	/**
	 Returns boolean flag that indicates if this group object has no streams registered to it.

	 @return boolean value.
	 */
	public final boolean isIdle ()
	{
		if (streamCount () == 0)
			return true;
		else
			return false;
	}

	/**
	 Returns the number of registered streams to this group.

	 @return int value.
	 */
	private int streamCount ()
	{
		synchronized (streams)
		{
			return streams.size ();
		}
	}

	/**
	 Returns the current state of this group.
	 */
	public final StreamingState getState ()
	{
		return state;
	}

	/**
	 Returns the group id.

	 @return the group id
	 */
	public final String getId ()
	{
		return id;
	}

	/**
	 Sets the start time for this group.
	 */
	public final void setStartTime (long startTime)
	{
		this.startTime = startTime;
	}

	/**
	 Returns the start time parameter.
	 */
	public final long getStartTime ()
	{
		return startTime;
	}

	/**
	 Returns the stream with given stream id.

	 @param streamId The stream id of the desired stream.
	 */
	public final Stream getStream (String streamId)
	{
		Stream stream = null;

		synchronized (streams)
		{
			if (streams.containsKey (streamId) == true)
				stream = (Stream) streams.get (streamId);
		}

		return stream;
	}

	/**
	 The stream object to be added.
	 */
	final void addStream (Stream stream)
	{
		synchronized (streams)
		{
			if (stream != null)
			{
				// Registering on every add does no harm, because the manager keeps a group that is
				// already registered and returns false.
				streams.put (stream.getStreamId (), stream);

				//
				// register as a stream group
				//
				((StreamManager) session).registerGroup (this);

				// Only realtime groups change state here. A playback group's state changes only
				// through setState.
				if (mode == StreamMode.Realtime)
					state = StreamingState.StreamingStarted;
			}
		}
	}

	/**
	 The stream object to be removed.
	 */
	final void removeStream (Stream stream)
	{
		synchronized (streams)
		{
			if (stream != null && streams.containsKey (stream.getStreamId ()) == true)
			{
				streams.remove (stream.getStreamId ());

				// When the last stream leaves, the group is unregistered, so the manager cannot
				// find it by id until a stream is added again.
				if (streams.size () == 0)
				{
					//
					// unregister from session
					//
					((StreamManager) session).unregisterGroup (this);

					if (mode == StreamMode.Realtime)
						state = StreamingState.StreamingStopped;
				}
			}
		}
	}

	/**
	 The device state to propagate to streams in this group.

	 @param deviceState the device state
	 */
	final void propagate (DeviceState deviceState)
	{
		// Holds the streams lock while setting each stream's state. The manager calls this without
		// holding its own groups lock.
		synchronized (streams)
		{
			for (Iterator iterator = streams.values ().iterator (); iterator.hasNext ();)
			{
				Stream stream = (Stream) iterator.next ();

				stream.setState (deviceState);
			}
		}
	}

	public final void setState (StreamingState state)
	{
		this.state = state;

		// Listeners run on the caller's thread, in the order added. Adding a listener from
		// onGroupChanged causes ConcurrentModificationException.
		synchronized (listeners)
		{
			for (Iterator iterator = listeners.iterator (); iterator.hasNext ();)
			{
				StreamGroupListener listener = (StreamGroupListener)iterator.next ();

				listener.onGroupChanged (this);
			}
		}
	}
}
