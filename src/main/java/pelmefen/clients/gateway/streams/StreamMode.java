package pelmefen.clients.gateway.streams;

/**
 Enumeration that defines possible streaming modes.
 Application is able to select whether to start reading realtime or recorded data
 from the recorder.
 */
public enum StreamMode
{
	/**
	 Stream type is realtime.
	 */
	Realtime,

	/**
	 Stream type is playback.
	 */
	Playback
}
