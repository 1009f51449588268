package pelmefen.clients.gateway.devices2;

/**
 * Actions that an I/O camera can perform when it's digital output state changes.
 * Actions are the following:
 *{@link #NoAction} no action when output state changes
 *{@link #OpenRealtime} open camera in real-time
 *{@link #PulseState} pulse the output state
 *{@link #ToggleState} toggle the output (on to off and off to on)
 *
 */
public enum OutputAction {
	/**
	 * Default value.
	 */
	Unknown,

	/**
	 * When I/O should not affect camera.
	 */
	NoAction,

	/**
	 * Open camera in real-time.
	 */
	OpenRealtime,

	/**
	 * Pulse the state of the output.
	 */
	PulseState,

	/**
	 * On to off and off to on
	 */
	ToggleState
}
