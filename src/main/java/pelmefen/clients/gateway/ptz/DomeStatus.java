package pelmefen.clients.gateway.ptz;

/**
 * Current status of PTZ (dome).
 */
public enum DomeStatus {
	/**
	 * PtzController starts every dome as DomeReleased.
	 */
	DomeCloseFailed,
	DomeNotAvailable,
	DomeOk,
	DomeOpen,
	DomeOpenFailed,
	DomeReleased,
	DomeReserved
}
