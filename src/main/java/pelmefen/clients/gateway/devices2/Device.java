/*
 * Base for devices with a name, a state and a set of capability strings created on first add.
 * Setting the state also rebuilds the image key from type plus state.
 */
package pelmefen.clients.gateway.devices2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Device extends Entity {

	private Set capabilities;
	private String name;
	private DeviceState state;
	private List listeners;

	protected Device() {
		super();
		listeners = new ArrayList();
	}

	public final void addCapability(String cap) {
		if (capabilities == null)
			capabilities = new HashSet();

		capabilities.add(cap);
	}

	/**
	 * Returns false until the first addCapability, because the set is still null.
	 */
	public final boolean hasCapability(String cap) {
		return capabilities == null ? false : capabilities.contains(cap);
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final DeviceState getState() {
		return state;
	}

	/**
	 * The type and the new state must be non-null; for example, Camera with NoSignal gives the
	 * image key "CameraNoSignal".
	 */
	public final void setState(DeviceState state) {
		this.state = state;
		this.setImage(this.getType().toString() + state.toString());
		notifyListeners();
	}

	private void notifyListeners() {
		synchronized (this.listeners) {
			for (Object listener : this.listeners) {
			}
		}
	}

}
