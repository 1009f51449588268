/*
 * Applies a PTZ status message to the camera named by Pid and reports it through the camera's
 * controller. A DomeOk status updates the current preset or program from attributes, while any
 * other status is cached on the controller and tagged with an owner name; either way one
 * NamedEntry describes the change to bound entities.
 */
package pelmefen.clients.gateway.xml;

import pelmefen.clients.gateway.devices2.PtzCamera;
import pelmefen.clients.gateway.messages.MessageType;
import pelmefen.clients.gateway.messages.NamedEntry;
import pelmefen.clients.gateway.ptz.DomeStatus;
import pelmefen.clients.gateway.ptz.PtzController;
import pelmefen.clients.gateway.session.ClientContext;

public final class PtzStatusHandler implements MessageHandler {
	
	public PtzStatusHandler() {}

	/**
	 * Parses incoming PTZ status change message and notifies the device status listeners
	 * 
	 * @param message Message
	 * @param context Context
	 */
	public final void handle(XmlUtils message, ClientContext context) {
		String pid;
		if ((pid = message.getAttribute("Pid")) != null) {
			PtzCamera camera = (PtzCamera) context.getUser().findDevice(pid);
			PtzController controller = context.getDomeRegistry().getController(pid);
			if (camera != null) {
				DomeStatus status = DomeStatus.valueOf(message.getText());
				NamedEntry entry = new NamedEntry();
				// Preset or program status changed
				if (DomeStatus.DomeOk == status) {
					String presetName;
					// When both names are present, the ProgramReceived kind set below overwrites
					// PresetReceived, so the entry reports the program.
					if ((presetName = message.getAttribute("PresetName")) != null && presetName.length() > 0) {
						entry.setKind(MessageType.PresetReceived);
						camera.setCurrentPreset(presetName);
					}
					String programName;
					if ((programName = message.getAttribute("ProgramName")) != null && programName.length() > 0) {
						entry.setKind(MessageType.ProgramReceived);
						// Boolean.valueOf is true only for "true" ignoring case, so a missing
						// ProgramState clears the current program.
						boolean running = Boolean.valueOf(message.getAttribute("ProgramState")).booleanValue();
						camera.setCurrentProgram(running ? programName : null);
					}
				}
				// Status changed, report
				else {
					entry.setKind(MessageType.StatusChanged);
					// Cache the new status
					if (controller != null)
						controller.setDomeStatus(status);
					String ownerName;
					if ((ownerName = message.getAttribute("OwnerName")) != null)
						entry.setName(ownerName);
				}
				// Notify bound entities about the received status change
				if (controller != null)
					controller.notifyEntityChanged(entry);
			}
		}
	}
}
