/*
 * Device from the devices2 package that marks itself as an alarm by setting its entity type to
 * Alarm when constructed.
 */
package pelmefen.clients.gateway.actions;

import pelmefen.clients.gateway.devices2.Device;
import pelmefen.clients.gateway.devices2.EntityType;

public final class AlarmItem extends Device {
	
	public AlarmItem() {
		this.setType(EntityType.Alarm);
	}
}
