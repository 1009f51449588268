/*
 * Single-selection tree of the current site profile. It starts with no model until
 * ProfileTreePanel sets one. Rows are sized to the site icon, folder icons act as expand handles,
 * and cells are drawn by a checkbox renderer that wraps ProfileTreeCellRenderer. The constructor
 * also stores the shared fonts on the panel, enables dragging entities out, and installs the mouse
 * handler.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

@SuppressWarnings("serial")
final class ProfileTree extends JTree {

	final ProfileTreePanel panel;
	
	ProfileTree(final ProfileTreePanel panel) {
		
		super();
		this.panel = panel;

		setModel(null);
		// Row height is fixed to the site icon height, which large-model mode relies on for its
		// fixed-height rows.
		setRowHeight(ProfileTreePanel.siteIcon.getIconHeight() );
		
		setLargeModel(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Custom UI handler using folder icons as node handles
		final CustomTreeUI ui = new CustomTreeUI(panel);
		setUI(ui);
		ui.setExpandedIcon(ProfileTreePanel.folderOpenIcon);
		ui.setCollapsedIcon(ProfileTreePanel.folderClosedIcon);

		// Custom tree renderer
		final DefaultTreeCellRenderer render = new ProfileTreeCellRenderer(this);
		render.setOpenIcon(ProfileTreePanel.siteIcon); 
		render.setClosedIcon(ProfileTreePanel.siteIcon);
		
		render.setBackgroundNonSelectionColor(ProfileTreePanel.nonSelectedBackgroundColor);
		render.setBackgroundSelectionColor(ProfileTreePanel.selectedBackgroundColor);
		render.setBorderSelectionColor(ProfileTreePanel.selectedBorderColor);
		render.setTextSelectionColor(ProfileTreePanel.selectedTextColor);
		render.setTextNonSelectionColor(ProfileTreePanel.nonSelectedTextColor);
		
		// The fonts are stored on the panel here for ProfileTreeCellRenderer, which switches to
		// bold for selected rows.
		panel.baseFont = getFont();
		panel.boldFont = panel.baseFont.deriveFont(Font.BOLD);

		setCellRenderer(new CheckBoxCellRenderer(panel, render));
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		setBackground(ProfileTreePanel.treeBackgroundColor);
		setOpaque(true);
		
		final ToolTipManager ttm = ToolTipManager.sharedInstance();
		ttm.registerComponent(this);
	
		setTransferHandler(new ProfileTreeTransferHandler(this));
		setDragEnabled(true);
		
		addMouseListener(new TreeNodeMouseAdapter(this));
	}

	@Override
	public final boolean hasBeenExpanded(final TreePath path) {
		return true;
	}
}
