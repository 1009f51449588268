/*
 * Holds child entities in insertion order under a site that uses a fixed image key.
 */
package pelmefen.clients.gateway.devices2;

import java.util.ArrayList;
import java.util.List;

public final class Site extends Entity {

	private List children;

	public Site() {
		super();
		children = new ArrayList();
		this.setType(EntityType.Site);
		this.setImage("site_1.png");
		// The display name is still null here, so the label starts null.
		this.setLabel(getDisplayName());
	}

	public final void addChild(Entity child) {
		children.add(child);
	}

	public final List getChildren() {
		return this.children;
	}

}
