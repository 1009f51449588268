/*
 * Tracks PTZ controllers by name under one lock. Controllers add themselves when constructed and
 * leave on release, and hasDomeControl checks membership. broadcast pushes one state to each
 * registered controller.
 */
package pelmefen.clients.gateway.ptz;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pelmefen.clients.gateway.devices.DeviceState;
import pelmefen.clients.gateway.devices.Session;
import pelmefen.clients.gateway.session.ClientContext;

/**
 * Registry for PTZ controllers.
 */
public final class DomeRegistry extends Session {

	private Map controllers;

	public DomeRegistry(ClientContext context) {
		super(context);
		this.controllers = new HashMap();
	}

	/**
	 * Returns null when no controller is registered under the name.
	 */
	public final PtzController getController(String name) {
		synchronized (controllers) {
			return controllers.containsKey(name)
					? (PtzController)controllers.get(name) : null;
		}
	}

	final boolean register(PtzController controller) {
		synchronized (controllers) {
			// A null controller, or a name already present, returns false and keeps the first
			// registration.
			if (controller == null || controllers.containsKey(controller.getName()))
				return false;

			controllers.put(controller.getName(), controller);
			return true;
		}
	}

	public final boolean contains(PtzController controller) {
		synchronized (controllers) {
			return controllers.containsValue(controller);
		}
	}

	final boolean unregister(PtzController controller) {
		synchronized (controllers) {
			// Removal is by the controller's name; a null controller gives false.
			return controller != null
					? controllers.remove(controller.getName()) != null : false;
		}
	}

	public final void broadcast(DeviceState s) {
		// The lock is held during every setState call, so no registration or removal can change
		// the map mid-iteration.
		synchronized (controllers) {
			Iterator it = this.controllers.values().iterator();
			while (it.hasNext()) {
				PtzController c = (PtzController)it.next();
				c.setState(s);
			}
		}
	}
}
