/*
 * The stream panel's viewport. On the first paint it measures textFont into the owner's
 * fontHeight. Then, holding the owner's lock, it paints the stream and refreshes the title only
 * while a frame is held.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class VideoArea extends JPanel
{
  VideoArea(StreamPanel aOwner, LayoutManager layout)
  {
    super(layout);
    owner = aOwner;
  }

  public final void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    g.setFont(StreamPanel.textFont);

    if (owner.fontHeight == 0)
    {
      FontMetrics fm = g.getFontMetrics(StreamPanel.textFont);
      owner.fontHeight = fm.getHeight();
    }

    synchronized (owner.lock)
    {
      if (owner.currentFrame != null)
      {
        owner.paintStream(g);
        owner.onTick();
      }
    }
  }

  private StreamPanel owner;
}
