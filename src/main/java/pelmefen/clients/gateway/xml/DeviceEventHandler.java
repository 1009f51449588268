package pelmefen.clients.gateway.xml;

import pelmefen.clients.gateway.devices2.Device;
import pelmefen.clients.gateway.devices2.DeviceState;
import pelmefen.clients.gateway.events.EventType;
import pelmefen.clients.gateway.messages.CommandRequest;
import pelmefen.clients.gateway.session.ClientContext;

/**
 * Mirrors IO and camera state changes onto known devices and forwards every event for a known
 * device to the event subscriber.
 */
public final class DeviceEventHandler implements MessageHandler {

	public DeviceEventHandler() {
	}

	/**
	 * Inspects the received message to elicit the proper entity notifications
	 * 
	 * @param message Message
	 * @param context Context
	 */
	public final void handle(XmlUtils message, ClientContext context) {
		String pid = message.getAttribute("Pid");
		// Event must name an EventType constant, or valueOf throws and the whole message is
		// dropped.
		EventType event = EventType.valueOf(message.getAttribute("Event"));
		String value = message.getText();
		Device device = context.getUser().findDevice(pid);
		// Mirror changes like state of passed inputs or cameras
		if (EventType.IOState == event || EventType.CameraState == event) {
			// State for a pid with no known device is kept as pending on the user instead of being
			// dropped.
			if (device != null)
				device.setState(DeviceState.valueOf(value));
			else
				context.getUser().setPendingState(pid, DeviceState.valueOf(value));
		}
		// Echo the event further
		if (device != null)
			context.getEventSubscriber().dispatch(new CommandRequest(device, event, value));
	}
}
