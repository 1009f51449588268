/*
 * Looks up the PTZ camera named by the message's Pid, parses the message's attached XML source
 * with PtzProgramHandler, copies the collected presets, programs, actions, current selections and
 * timeout onto the camera, then activates that camera's controller from the dome registry.
 */
package pelmefen.clients.gateway.xml;

import pelmefen.clients.gateway.devices2.PtzCamera;
import pelmefen.clients.gateway.ptz.PtzController;
import pelmefen.clients.gateway.session.ClientContext;

public final class PtzConfigHandler implements MessageHandler {

	public PtzConfigHandler() {
	}
	
	/**
	 * Parses the PTZ configuration of a camera and activates its controller
	 * 
	 * @param message Message
	 * @param context Context
	 */
	public final void handle(XmlUtils message, ClientContext context) {
		String pid = message.getAttribute("Pid");
		PtzCamera ptzCamera;
		if ((ptzCamera = (PtzCamera) context.getUser().findDevice(pid)) != null) {
			// Read the PTZ configuration info
			try {
				PtzProgramHandler programs = new PtzProgramHandler();
				XmlUtils.parse(message.getSource().getInputStream(), programs);
				ptzCamera.setPresets(programs.getPresets());
				ptzCamera.setPrograms(programs.getPrograms());
				ptzCamera.setSupportedCommands(programs.getActions());
				ptzCamera.setCurrentProgram(programs.getCurrentProgram());
				ptzCamera.setCurrentPreset(programs.getCurrentPreset());
				ptzCamera.setTimeout(programs.getTimeout());
				PtzController controller;
				// Reached only when parsing and every setter succeed; any exception skips
				// activation and goes to the session's error notification instead.
				if ((controller = context.getDomeRegistry().getController(pid)) != null)
					controller.activate();
			}
			catch(Exception ex) {
				// Parse failed
				context.getSession().notifyError(ex);
			}
		}
	}
}
