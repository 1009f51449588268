/*
 * A drag-only TransferHandler for JTrees: it never accepts drops and offers only copying. A drag
 * starts only when isExportable approves the selected node, and this class always refuses, so
 * dragging needs a subclass that overrides isExportable.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;

import pelmefen.clients.gateway.devices2.Entity;

public class TreeTransferHandler extends TransferHandler {
	
	/**
	 * A JVM-local flavor, so the TreePath object is passed by reference and only within this JVM.
	 */
	static final DataFlavor[] treePathFlavors = {
	        new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
	        + "; class=javax.swing.tree.TreePath", "TreePath")};
	
	public boolean canImport(JComponent component, DataFlavor[] targetDataFlavors) {
		return false;
	}
	
	public int getSourceActions(JComponent component) {
		return COPY;
	}
	
	public void exportAsDrag(JComponent component, InputEvent e, int action) {
		JTree tree = (JTree)component;
		// The last component of the selected path is cast to Entity, so the tree's nodes must be
		// Entity instances.
		Object last = tree.getSelectionPath().getLastPathComponent();
		
		if(this.isExportable((Entity)last)) {
			super.exportAsDrag(component, e, action);
		}
	}
	
	public boolean isExportable(Entity entity) {
		return false;
	}
	
	protected void exportDone(JComponent source, Transferable data, int action) {
		super.exportDone(source, data, action);
		source.revalidate();
		source.repaint();
	}
	
	protected Transferable createTransferable(JComponent component) {
		return new TreePathTransferable((JTree)component);
	}
}
