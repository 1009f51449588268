package pelmefen.clients.gateway.ptz;

/**
 * A PTZ camera movement direction. These can be passed along with a speed
 * to the move method.
 */
public enum PtzDirection {

	/**
	 * Moves the camera to left.
	 */
	Left("left"),

	/**
	 * Moves the camera to right.
	 */
	Right("right"),

	/**
	 * Moves the camera to up.
	 */
	Up("up"),

	/**
	 * Moves the camera to down.
	 */
	Down("down"),

	/**
	 * Moves the camera to up-left.
	 */
	Upleft("upleft"),

	/**
	 * Moves the camera to up-right
	 */
	Upright("upright"),
	
	/**
	 * Moves the camera to down-left.
	 */
	Downleft("downleft"),

	/**
	 * Moves the camera to down-right.
	 */
	Downright("downright");

	/**
	 * Appended to "camera/ptz/", so Upleft sends "camera/ptz/upleft". Changing it changes the
	 * command sent.
	 */
	private final String wireName;

	PtzDirection(String wireName) {
		this.wireName = wireName;
	}

	public final String getWireName() {
		return wireName;
	}

}
