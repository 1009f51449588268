package pelmefen.clients.gateway.streams;

/**
 Class that implements functionality for managing realtime streams.
 */
public final class RealtimeGroup
	extends StreamGroup
{
	/**
	 Main constructor.
	 */
	public RealtimeGroup (StreamManager manager, String id)
	{
		//
		// call base class constructor
		//
		super (manager, id, StreamMode.Realtime);
	}
}
