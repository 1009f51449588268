/*
 * Handle for a named switch that sends toggle and pulse commands, but only while the named device
 * still resolves.
 */
package pelmefen.clients.gateway.switches;

import pelmefen.clients.gateway.devices.Device;
import pelmefen.clients.gateway.devices2.DigitalOutput;
import pelmefen.clients.gateway.session.Request;

public final class SwitchHandle extends Device {

	public SwitchHandle(SwitchFactory manager, String name) {
		super(manager, name);
	}

	/**
	 * Toggles switch state from enabled to disabled or vice versa.
	 */
	public final void toggle() {
		if (this.getDevice() == null)
			return;

		this.sendText("switch/toggle");
	}

	/**
	 * Pulses the switch.
	 */
	public final void pulse() {
		// The device must be a DigitalOutput; its duration, 5 unless changed, becomes the duration
		// parameter of the pulse.
		DigitalOutput sw = (DigitalOutput)this.getDevice();
		if (sw == null)
			return;

		Request m = this.buildMessage("switch/pulse");
		m.addIntParameter("duration", sw.getDuration());
		this.send(m);
	}
}
