/*
 * Tree cell renderer that wraps another renderer. The delegate always draws the node. For
 * DigitalOutput nodes its component is placed in this panel beside a check box that is ticked when
 * the output's state is On. Null and other values get the delegate's component unchanged. One
 * panel and one check box are reused for every output row, so their contents are rebuilt on each
 * call.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import pelmefen.clients.gateway.devices2.DeviceState;
import pelmefen.clients.gateway.devices2.DigitalOutput;

final class CheckBoxCellRenderer extends JPanel implements TreeCellRenderer {
    
    private JCheckBox checkBox = new JCheckBox();
    /**
     * Draws node text and icon; for nodes that are not outputs it is used alone.
     */
    private TreeCellRenderer delegate;

    /**
     * The constructor
     * @param panel tree panel
     * @param renderer renderer used for the node itself
     */
    public CheckBoxCellRenderer(ProfileTreePanel panel, TreeCellRenderer renderer) {
        super();
        this.delegate = renderer;
        setLayout(new BorderLayout());
        setOpaque(false);
        checkBox.setOpaque(false);
    }
    
    // Gets called for each cell on the tree when painting
    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        
        Component l = delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        if (value == null) {
            return l;
        }
        
        if ( (value instanceof DigitalOutput)  ) {
            DigitalOutput output = (DigitalOutput) value;
            checkBox.setSelected((DeviceState.On == output.getState()));
            // removeAll is needed because the same panel is returned for every output row; without
            // it, components would pile up.
            removeAll();
            add(checkBox, BorderLayout.WEST);
            add(l, BorderLayout.CENTER);
            // Copies the delegate's tooltip; the cast expects the delegate to return a JComponent.
            setToolTipText(((JComponent) l).getToolTipText());
            return this;
        }
        else {
            return l;
        }
    }
}
