package pelmefen.clients.gateway.devices2;

/**
 * Type of an entity.
 *
 */
public enum EntityType {

	/**
	 * These names form the image prefix in Device.setState, so renaming one changes image names.
	 */
	Site,
	Camera,
	PtzCamera,
	DigitalInput,
	DigitalOutput,
	Alarm

}
