package pelmefen.clients.gateway.streams;

/**
 Enumeration that contains possible stream group states.
 */
public enum StreamingState
{
	/**
	 Streaming has stopped.
	 */
	StreamingStopped,

	/**
	 Streaming has started.
	 */
	StreamingStarted,
}
