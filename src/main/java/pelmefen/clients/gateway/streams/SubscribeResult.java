package pelmefen.clients.gateway.streams;

/**
 Enumeration that contains possible results of a subscribe command.
 */
public enum SubscribeResult
{
	/**
	 Subscribe was successfull.
	 */
	OK,

	/**
	 Failed to subscribe. Realtime mode is disabled for this stream.
	 */
	RealtimeDisabled,

	/**
	 Failed to subscribe. Playback mode is disabled for this stream.
	 */
	PlaybackDisabled,

	/**
	 Failed to subscribe. Realtime group has not been defined for this stream.
	 */
	RealtimeGroupUnset,

	/**
	 Failed to subscribe. Playback group has not been defined for this stream.
	 */
	PlaybackGroupUnset,

	/**
	 Failed to subscribe. The profile id is invalid.
	 */
	InvalidProfileId
}
