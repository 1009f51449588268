/*
 * Tree UI for a ProfileTreePanel that differs from BasicTreeUI only in node sizing, which it hands
 * to WidthNodeDimensionsHandler; that handler reads the owner panel.
 */
package pelmefen.clients.gateway.webclient.ui;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.AbstractLayoutCache;

final class CustomTreeUI extends BasicTreeUI {

    final ProfileTreePanel owner;
    
    CustomTreeUI(ProfileTreePanel owner) {
        this.owner = owner;
    }
    
    @Override
    protected final AbstractLayoutCache.NodeDimensions createNodeDimensions() {
        return new WidthNodeDimensionsHandler(this);
    }

    
}
