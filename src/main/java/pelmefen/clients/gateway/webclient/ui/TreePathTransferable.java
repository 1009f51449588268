/*
 * Carries a JTree selection as a drag payload and offers only the TreePath flavors declared in
 * TreeTransferHandler.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;

import javax.swing.JTree;

final class TreePathTransferable implements Transferable, Serializable {
	private JTree tree;
	
	public TreePathTransferable(JTree tree) {
		this.tree = tree;
	}
	
	public final Object getTransferData(DataFlavor flavor) {
		// The selection is read when the data is requested, not when this object is created, and
		// the requested flavor is not checked.
		return this.tree.getSelectionPath();
	}
	
	public final DataFlavor[] getTransferDataFlavors() {
		return TreeTransferHandler.treePathFlavors;
	}
	
	public final boolean isDataFlavorSupported(DataFlavor flavor) {
		for (int i = 0; i < TreeTransferHandler.treePathFlavors.length; i++) {
			if (flavor.equals(TreeTransferHandler.treePathFlavors[i])) {
				return true;
			}
		}
		return false;
	}		
}
