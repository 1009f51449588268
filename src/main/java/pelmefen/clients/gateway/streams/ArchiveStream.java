package pelmefen.clients.gateway.streams;

import pelmefen.clients.gateway.session.Request;

/**
 Class that implements archive stream requests.
 */
public final class ArchiveStream
	extends Stream
{
	/**
	 Main constructor.

	 @param name the device name.
	 @param streamId the stream id.
	 @param owner playback group associated with this stream.
	 */
	ArchiveStream (StreamManager manager, String name, String streamId, PlaybackGroup owner)
	{
		//
		// call base class constructor
		//
		super (manager, name, streamId, null, owner);
	}

	/**
	 * Archive requests always ask for every source type and every data format instead of using
	 * per-stream settings.
	 */
	@Override
	protected final void addRequestParams (Request command)
	{
		if (command != null)
		{
			command.addParameter ("source", SourceType.Any.toString ());
			command.addParameter ("format", DataFormat.Any.toString ());
		}
	}
}
