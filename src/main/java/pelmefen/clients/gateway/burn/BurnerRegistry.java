/*
 * Keeps burners in a name-keyed map, locking on the map itself so that lookups and removals from
 * different threads see it consistently.
 */
package pelmefen.clients.gateway.burn;

import java.util.HashMap;
import java.util.Map;

import pelmefen.clients.gateway.devices.Session;
import pelmefen.clients.gateway.session.ClientContext;

/**
 * Registry for burner instances.
 *
 */
public final class BurnerRegistry extends Session {

	private Map burners;

	public BurnerRegistry(ClientContext context) {
		super(context);
		burners = new HashMap();
	}

	public final Burner findBurner(String name) {
		synchronized (burners) {
			return (Burner)burners.get(name);
		}
	}

	/**
	 * Removes by matching the stored value rather than the key, so the caller needs no name; a
	 * null burner returns false without touching the map.
	 */
	final boolean unregister(Burner b) {
		synchronized (burners) {
			return b == null ? false : burners.values().remove(b);
		}
	}
}
