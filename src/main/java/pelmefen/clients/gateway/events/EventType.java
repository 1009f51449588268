package pelmefen.clients.gateway.events;

/**
 Enumeration that contains possible event types supported by recorder.
 */
public enum EventType
{
	/**
	 Event raised when the state of digital input changes.
	 */
	IOState,

	/**
	 Event raised when video motion is detected.
	 */
	VideoMotion,

	/**
	 Event raised when the state of a camera changes.
	 */
	CameraState,

	/**
	 Event raised when recorder issues an alarm.
	 */
	Alarm,
}
