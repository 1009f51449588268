package pelmefen.clients.gateway.switches;

import pelmefen.clients.gateway.devices.Session;
import pelmefen.clients.gateway.devices2.Device;
import pelmefen.clients.gateway.session.ClientContext;

public final class SwitchFactory extends Session {

	public SwitchFactory(ClientContext context) {
		super(context);
	}

	/**
	 * Creates a handle for a switch, if it exists and is available.
	 * 
	 * @param d i/o device
	 * @return switch handle, <code>null</code> if not available
	 */
	public final SwitchHandle createHandle(Device d) {
		// A null or unavailable device gives null. Availability follows the device subclass rules;
		// for example, a DigitalOutput in Unknown state is unavailable.
		if (d != null && d.isAvailable())
			return new SwitchHandle(this, d.getName());

		return null;
	}

}
