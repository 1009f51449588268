package pelmefen.clients.gateway.streams;

import pelmefen.clients.gateway.session.Request;

/**
 Class that implements functionality for managing playback streams.
 */
public final class PlaybackGroup
	extends StreamGroup
{
	/**
	 Main constructor.
	 */
	PlaybackGroup (StreamManager manager, String id)
	{
		//
		// call base class constructor
		//
		super (manager, id, StreamMode.Playback);
	}

	/**
	 Starts playback to all registered streams.

	 @param time playback time as milliseconds from midnight January 1, 1970 UTC
	 */
	public final void play (long time)
	{
		//
		// store start time for this group
		//
		setStartTime (time);

		// The start time is stored even when no stream is subscribed. Streams that subscribe later
		// send it as their starttime.
		if (isIdle () == false)
		{
			Request command = new Request ("media/playback/play");

			command.addParameter ("gid", getId ());
			command.addParameter ("starttime", Long.toString (time));

			send (command);
		}
	}

	/**
	 Stops playback.
	 */
	public final void stop ()
	{
		if (isIdle () == false)
		{
			Request command = new Request ("media/playback/stop");

			command.addParameter ("gid", getId ());

			send (command);
			// The state goes to stopped only after the request is sent. It stays unchanged when
			// the group is idle.
			setState (StreamingState.StreamingStopped);
		}
	}

	/**
	 Plays streams backwards.

	 @param speed playback speed value.
	 */
	public final void rewind (int speed)
	{
		if (isIdle () == false)
		{
			Request command = new Request ("media/playback/rewind");

			command.addParameter ("gid", getId ());
			// The speed is passed through unchecked.
			command.addIntParameter ("speed", speed);

			send (command);
		}
	}

	/**
	 Plays streams forwards.

	 @param speed playback speed value.
	 */
	public final void fastForward (int speed)
	{
		if (isIdle () == false)
		{
			Request command = new Request ("media/playback/forward");

			command.addParameter ("gid", getId ());
			command.addIntParameter ("speed", speed);

			send (command);
		}
	}

	/**
	 Moves to a previous frame in streams.
	 */
	public final void previousFrame ()
	{
		if (isIdle () == false)
		{
			Request command = new Request ("media/playback/previousframe");

			command.addParameter ("gid", getId ());

			send (command);
		}
	}

	/**
	 Moves to a next frame in streams.
	 */
	public final void nextFrame ()
	{
		if (isIdle () == false)
		{
			Request command = new Request ("media/playback/nextframe");

			command.addParameter ("gid", getId ());

			send (command);
		}
	}

	/**
	 Plays streams forwards with speed value 0.
	 */
	public final void playForward ()
	{
		// Goes through fastForward, so nothing is sent while the group is idle.
		fastForward (0);
	}
}
