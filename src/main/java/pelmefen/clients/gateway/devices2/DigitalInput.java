package pelmefen.clients.gateway.devices2;

/**
 * Digital input sensor.
 *
 */
public final class DigitalInput extends Device  {

	public DigitalInput() {
		super();
		setType(EntityType.DigitalInput);
	}

	/**
	 * Input is available unless it is disconnected.
	 */
	@Override
	public final boolean isAvailable()
	{
		// Any other state counts as available, including a state that was never set.
		return DeviceState.Disconnected != getState();
	}

}
