/*
 * Handles mouse presses on a ProfileTree. It finds the node under the pointer and reaches the
 * controller and stream view through the tree's panel. For DigitalOutput rows, the press position
 * is compared with a check-box width: the left strip triggers the controller's default action, and
 * a double press elsewhere opens output control at that screen point. Camera nodes are added to
 * the view on a double press, but only if the view's canShow accepts them.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import pelmefen.clients.gateway.devices2.Camera;
import pelmefen.clients.gateway.devices2.DigitalOutput;
import pelmefen.clients.gateway.devices2.Entity;

/**
 * Mouse event handler for the device tree.
 * A click on the check box of a digital output passes the output
 * to the controller; a double click on an output or on a camera
 * acts on that node.
 */
final class TreeNodeMouseAdapter extends MouseAdapter {

    /**
     * Width of a default JCheckBox, measured once per adapter, used as the clickable strip at the
     * left of an output row.
     */
    private int checkBoxWidth = new JCheckBox().getPreferredSize().width;
    private ProfileTree tree;
    
    TreeNodeMouseAdapter(ProfileTree tree) {
        super();
        this.tree = tree;
    }
    
    @Override    
    public final void mousePressed(MouseEvent e) {

        
        // Events another listener has already consumed are skipped.
        if (e.isConsumed()) {
            return;
        }

        int x = e.getX();
        int y = e.getY();
        // The click count is read on press, so a double click is acted on at its second press.
        int  clicks = e.getClickCount();
        TreePath path = tree.getPathForLocation(x, y);

        if (path != null) {
            // Every tree node is cast to Entity.
            Entity node = (Entity) path.getLastPathComponent();
            Rectangle rect = null;

            if (node instanceof DigitalOutput) {
                DigitalOutput output = (DigitalOutput) node;
                rect = tree.getPathBounds(path);

                // Detect clicks on the CheckBox
                if (x < (rect.x + checkBoxWidth)) {
                    // Not gated on click count: every press on the box, including both presses of
                    // a double click, applies the default action.
                    tree.panel.controller.applyDefaultAction(output, tree.panel.tree);
                }
                else {
                    if (clicks == 2) {
                        Point p = new Point(x, y);
                        // Converts the point from tree to screen coordinates for
                        // showOutputControl.
                        SwingUtilities.convertPointToScreen(p, tree.panel.tree);
                        tree.panel.controller.showOutputControl(tree.panel.tree, p, output);
                    }
                }
                
            } else {
                if (node instanceof Camera) {
                    if (clicks == 2) {
                        Camera camera = (Camera) node;
                        // A camera the view rejects is ignored without any message.
                        if (tree.panel.view.canShow(camera)) {
                            tree.panel.view.addSelectedStreams(path);
                        }
                    }                    
                }
            }
        }
    }
}
