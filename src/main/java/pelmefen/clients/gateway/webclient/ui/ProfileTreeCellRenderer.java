/*
 * Renders one profile entity per tree row, choosing font, text color, icon and tooltip from the
 * entity's state and the current view. The base DefaultTreeCellRenderer does the standard layout,
 * and this override adjusts its output before and after that call.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import pelmefen.clients.gateway.devices2.Camera;
import pelmefen.clients.gateway.devices2.DigitalOutput;
import pelmefen.clients.gateway.devices2.Entity;
import pelmefen.clients.gateway.devices2.OutputAction;
import pelmefen.clients.gateway.webclient.skin.IconCache;
import pelmefen.clients.gateway.webclient.skin.Localizer;

final class ProfileTreeCellRenderer extends DefaultTreeCellRenderer {
	
	private ProfileTree tree;
	
	ProfileTreeCellRenderer(final ProfileTree tree) {
		super();
		this.tree = tree;
	}
	
	/**
	 * Overridden to provide device state based player text colors and used font.
	 * Selected devices are drawn in bolded font.
	 */
	@Override
	public final Component getTreeCellRendererComponent(final JTree tree, 
		final Object value, 
		final boolean sel, 
		final boolean expanded, 
		final boolean leaf, 
		final int row, 
		final boolean hasFocus) {

		// Bold for the selected row, using the fonts that ProfileTree set on the panel.
		setFont(sel ? this.tree.panel.boldFont : this.tree.panel.baseFont);

        // Cell values must be Entity instances; otherwise this cast throws ClassCastException.
        final Entity entity = (Entity) value;
        final boolean available = entity.isAvailable();
        
        Color textColor;
        // Unavailable entities use the disabled color. Available cameras already in the view use
        // the selected color, and cameras the view cannot accept use the disabled color. Every
        // other available entity uses the normal color.
        if (available) {
	        if (entity instanceof Camera) {
	        	final boolean selected = this.tree.panel.view.containsStream((Camera) entity);
	        	final boolean enabled = this.tree.panel.view.canShow((Camera) entity);
	        	textColor = selected ? ProfileTreePanel.selectedTextColor : (enabled ? ProfileTreePanel.nonSelectedTextColor : ProfileTreePanel.disabledTextColor);
	        } else {
	        	textColor = ProfileTreePanel.nonSelectedTextColor;
	        }
        } else {
        	textColor = ProfileTreePanel.disabledTextColor;
        }
		// Must be set before the super call, which applies the non-selection color.
		setTextNonSelectionColor(textColor);

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		if (entity instanceof DigitalOutput) {
			// A negative result means no pulse is running, so the text is left as is; otherwise
			// the remaining seconds are formatted into it.
			int remaining = PulseTimer.getRemainingSeconds(((DigitalOutput) entity).getName());
			if (remaining >= 0) {
				setText(MessageFormat.format(Localizer.getString("OutputDevice_Pulsing"), getText(), new Integer(remaining))); 
			}
		}

		// Without a cached icon, the default icon chosen by the super call stays.
		Icon icon = IconCache.getIcon(entity.getImage());
		if (icon != null) {
			setIcon(icon);
		}
		
        String tt = entity.getLabel() != null ? entity.getLabel() : entity.getDisplayName();
        tt = tt.length() > 0 ? tt : entity.toString();
        // Line breaks become HTML breaks because the tooltip is wrapped in html tags below.
        tt = tt.replaceAll("(\r\n|\r|\n|\n\r)","<br>");
        if (entity instanceof DigitalOutput) {
			DigitalOutput dout = (DigitalOutput) entity;
			String action;
			if (OutputAction.PulseState == dout.getAction()) {
				action = MessageFormat.format(Localizer.getString("OutputDevice_PulseAction"), new Integer(dout.getDuration()));
			} else {
				action = Localizer.getString("OutputDevice_ToggleAction");
			}        	
        	tt += "<br><b>" + action + "</b>";
        }
        tt = "<html>" + tt + "</html>";
	    this.setToolTipText(tt);
        
		return this;
	}

}
