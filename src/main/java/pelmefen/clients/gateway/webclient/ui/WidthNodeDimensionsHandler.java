/*
 * Node sizing for CustomTreeUI that keeps the height BasicTreeUI computes but sets each row's
 * width to the scroll pane viewport's width, minus the row's indent and 6 more pixels.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTreeUI;

final class WidthNodeDimensionsHandler extends BasicTreeUI.NodeDimensionsHandler {
    private CustomTreeUI treeUI;
    
    WidthNodeDimensionsHandler(CustomTreeUI ui) {
        // NodeDimensionsHandler is an inner class of BasicTreeUI, so its constructor must be bound
        // to the UI instance with ui.super().
        ui.super();
        this.treeUI = ui;
    }
    
    @Override
    public final Rectangle getNodeDimensions(Object value, int row, int depth, boolean expanded, Rectangle size) {
        Rectangle dimensions = super.getNodeDimensions(value, row, depth, expanded, size);
        // Example: a viewport 300 wide and a row x of 40 give 300 - 40 - 6 = 254. The value is
        // computed per call, so it tracks the viewport only when the tree asks for node sizes
        // again.
        dimensions.width = treeUI.owner.scrollPane.getViewport().getWidth() - getRowX(row, depth) - 6;
        return dimensions;
    }
}
