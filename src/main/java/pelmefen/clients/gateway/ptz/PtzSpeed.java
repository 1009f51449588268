package pelmefen.clients.gateway.ptz;

/**
 * Speed of PTZ movement.
 * 
 */
public enum PtzSpeed {
	
	/**
	 * Slow movement.
	 */
	Slow(0),

	/**
	 * Medium speed.
	 */
	Medium(1),

	/**
	 * Fast movement.
	 */
	Fast(2);
	
	/**
	 * Sent as the "speed" parameter: 0, 1 or 2.
	 */
	private final int level;
	
	PtzSpeed(int level) {
		this.level = level;
	}
	
	public final int getLevel() {
		return level;
	}
}
