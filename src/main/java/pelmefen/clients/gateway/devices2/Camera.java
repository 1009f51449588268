package pelmefen.clients.gateway.devices2;

/**
 * Basic camera devices Integrator object model.
 *
 */
public class Camera extends Device {

	public Camera() {
		super();
		setType(EntityType.Camera);
	}

	/**
	 * Returns whether camera is online and not in NoSignal state
	 */
	@Override
	public final boolean isAvailable() {
		// Only OK counts as available. NoSignal, Unknown and a never-set state are all
		// unavailable.
		return DeviceState.OK == getState();
	}

	/**
	 * Returns whether device is available and supports realtime view.
	 * @return whether camera can be viewed in real-time
	 */
	public final boolean supportsRealtime() {
		return isAvailable() && this.hasCapability("OpenRealtime");
	}

	/**
	 * Returns whether the camera can be viewed in playback.
	 * NoSignal cameras can be on playback too so check for that state as well.
	 * @return <code>true</code> if playback can be started
	 */
	public final boolean supportsPlayback() {
		// NoSignal is accepted here but not by supportsRealtime, so such a camera can be played
		// back but not viewed live.
		boolean available = isAvailable() || DeviceState.NoSignal == getState();
		return available && this.hasCapability("OpenPlayback");
	}

}
