/*
 * A fixed 24x24 menu button that paints a skin image centred over the normal menu painting and
 * opens its popup above itself rather than below.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JMenu;

import pelmefen.clients.gateway.webclient.skin.Skin;

final class IconMenu extends JMenu
{
  public IconMenu(String aName, String aToolTip)
  {
    icon = Skin.loadImage(aName);
    setToolTipText(aToolTip);
    setPreferredSize(new Dimension(24,24));
    setMaximumSize(new Dimension(24,24));
    // The offsets centre the image in the 24-pixel box; a 16x16 image gives (24 - 16) / 2 = 4 on
    // each axis.
    iconX = (24 - icon.getWidth(null)) / 2;
    iconY = (24 - icon.getHeight(null)) / 2;
  }

  public final void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    g.drawImage(icon, iconX, iconY, null);
  }

  public final void setPopupMenuVisible(boolean aVisible)
  {
    // A popup with no items is neither shown nor hidden here. Showing places the popup at y =
    // -height, so its bottom edge meets the top of the menu.
    if (getPopupMenu().getComponentCount() > 0)
      if (aVisible)
      {
        getPopupMenu().setVisible(true);
        getPopupMenu().show(this, 0, -getPopupMenu().getHeight());
      }
      else super.setPopupMenuVisible(aVisible);
  }

  private int iconX;
  private int iconY;

  private Image icon;
}
