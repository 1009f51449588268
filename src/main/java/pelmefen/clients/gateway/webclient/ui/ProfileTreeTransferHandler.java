/*
 * Allows a dragged entity to be exported only when it is a site, or a camera the current view can
 * still show. Other entities cannot be dragged.
 */
package pelmefen.clients.gateway.webclient.ui;

import pelmefen.clients.gateway.devices2.Camera;
import pelmefen.clients.gateway.devices2.Entity;
import pelmefen.clients.gateway.devices2.Site;

final class ProfileTreeTransferHandler extends TreeTransferHandler {

	private ProfileTree tree;
	
	ProfileTreeTransferHandler(final ProfileTree tree) {
		super();
		this.tree = tree;
	}
	
	@Override
	public final boolean isExportable(final Entity entity) {
		if (entity instanceof Camera) {
			return tree.panel.view.canShow((Camera) entity);
		}
		return (entity instanceof Site);
	}
}
