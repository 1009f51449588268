/*
 * Accepts drops only of a TreePath passed as a JVM-local object reference, and only onto a
 * StreamGridPanel, which receives the path.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/** Accepts drops of tree paths onto a StreamGridPanel. */
public final class TreePathTransferHandler extends TransferHandler {

    @Override
    public boolean canImport(JComponent comp, DataFlavor[] flavors) {
    	if (findFlavor(TreePath.class, flavors) != null)
    		return true;
    	else
    		return false;
    }
    
    @Override
    public boolean importData(JComponent comp, Transferable t) {

        DataFlavor flavor = findFlavor(TreePath.class, t.getTransferDataFlavors());
        // A TreePath dropped on any other component type is refused.
        if (flavor == null || !(comp instanceof StreamGridPanel))
        	return false;

        try {

        	TreePath transferData = (TreePath)t.getTransferData(flavor);
        	((StreamGridPanel)comp).addSelectedStreams(transferData);
        	
        } catch (Exception e) {
        	// Any failure to get or add the data counts as a refused drop.
        	return false;
        }
        return true;
    }
    
    /**
     * Returns the first flavor whose MIME type is application/x-java-jvm-local-objectref and whose
     * class is cls or a subtype, or null if none matches.
     */
    private static DataFlavor findFlavor(Class cls, DataFlavor[] flavors) {
    	
    	for (int i = 0; i < flavors.length; i++) {
    		
    		DataFlavor flavor = flavors[i];
    		if (!"application".equals(flavor.getPrimaryType()) ||
    				!"x-java-jvm-local-objectref".equals(flavor.getSubType()) ||
    				!cls.isAssignableFrom(flavor.getRepresentationClass()))
    			continue;
    		
    		return flavor;
    	}
    	return null;
    }
}
