package pelmefen.clients.gateway.streams;

/**
 Enumeration that defines possible video modes. These are associated with the {@link VideoStream}
 object.
 */
public enum VideoMode
{
	/**
	 Full rate mode.
	 */
	FullRate,

	/**
	 Motion only mode.
	 */
	MotionOnly,
}
