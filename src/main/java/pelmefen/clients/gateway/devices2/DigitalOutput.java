/*
 * Output with a pulse duration (default 5) and an action; it is available only when its state is
 * neither Disconnected nor Unknown.
 */
package pelmefen.clients.gateway.devices2;

/**
 * Digital output.
 *
 */
public final class DigitalOutput extends Device  {

	private OutputAction action;
	private int duration;

	public DigitalOutput() {
		super();
		duration = 5;
		// The type must be set before setState, which builds the image key from getType();
		// starting in Unknown leaves a new output unavailable.
		setType(EntityType.DigitalOutput);
		setState(DeviceState.Unknown);
	}

	public final int getDuration() {
		return this.duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final OutputAction getAction() {
		return action;
	}

	public final void setAction(OutputAction action) {
		this.action = action;
	}

	@Override
	public final boolean isAvailable()
	{
		return DeviceState.Disconnected != getState()
				&& DeviceState.Unknown != getState();
	}

}
