package pelmefen.clients.gateway.devices2;

/**
 * States of a device.
 * 
 */
public enum DeviceState {
	/**
	 * Either alarm is enabled or device turned on or input tripped (e.g. door sensor)
	 */
	On,

	/**
	 * Alarm is disabled or device turned off.
	 */
	Off,

	/**
	 * Not connected to Integrator object model.
	 */
	Disconnected,

	/**
	 * OK (device online).
	 */
	OK,

	/**
	 * Device is online, but no video signal.
	 */
	NoSignal,

	/**
	 * Device/camera not configured or no corresponding physical device.
	 */
	NotConfigured,

	/**
	 * Initial default state.
	 */
	Unknown
}
