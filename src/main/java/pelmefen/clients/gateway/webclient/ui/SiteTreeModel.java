/*
 * Read-only TreeModel over a Site hierarchy. Every query reads the Site's children list, so the
 * tree reflects that list as it is at the time of each call. Only Site entities can have children;
 * all other entities are leaves. Listeners are stored but this class fires no events to them, and
 * valueForPathChanged does nothing.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import pelmefen.clients.gateway.devices2.Entity;
import pelmefen.clients.gateway.devices2.EntityType;
import pelmefen.clients.gateway.devices2.Site;

public final class SiteTreeModel implements TreeModel {
    
    private List listeners = new ArrayList();
    private Site root;
    
    /**
     * constructor
     * @param root root for the tree
     */
    public SiteTreeModel(Site root) {
        super();
        this.root = root;
    }
    
    @Override
    public final void addTreeModelListener(TreeModelListener listener) {
        listeners.add(listener);
    }
    
    @Override
    public final void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(listener);
    }
    
    @Override
    public final Object getChild(Object parent, int index) {
        // isLeaf reports only Site entities as non-leaf, so the parents passed here are expected
        // to be Sites.
        Site site = (Site) parent;
        List children = site.getChildren();
        // An index at or past the end returns null instead of throwing.
        if (index < children.size()) {
            return children.get(index);
        }
        return null;
    }
    
    @Override
    public final int getChildCount(Object parent) {
        Site site = (Site) parent;
        List children = site.getChildren();
        return children.size();
    }
    
    @Override
    public final int getIndexOfChild(Object parent, Object entity) {
        Site site = (Site) parent;
        List children = site.getChildren();
        // indexOf uses equals and returns -1 for a node that is not a child, as TreeModel expects.
        return children.indexOf(entity);
    }
    
    @Override
    public final Object getRoot() {
       return root;         
    }
    
    @Override
    public final boolean isLeaf(Object node) {
        Entity entity = (Entity) node;
        return (entity.getType() != EntityType.Site) ? true : false;
    }
    
    @Override
    public final void valueForPathChanged(TreePath path, Object value) {                
    }
}
