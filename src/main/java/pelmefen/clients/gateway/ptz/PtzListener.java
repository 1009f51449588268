package pelmefen.clients.gateway.ptz;

import pelmefen.clients.gateway.messages.NamedEntry;

/**
 * Callbacks run while the controller holds its listener lock. onTick runs on the timeout timer
 * thread. Calling addListener from a callback adds to the list during iteration and makes the
 * iterator throw.
 */
public interface PtzListener {

	/**
	 * Called when a PTZ controller is activated.
	 */
	public abstract void onActivated();
	
    public abstract void onEntityChanged(PtzController sender, NamedEntry e);

    public abstract void onTick();

}
