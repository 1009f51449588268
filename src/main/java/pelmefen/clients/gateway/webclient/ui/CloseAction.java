/*
 * Handles the stream panel's close button: it stops the stream, validates and repaints the
 * top-level window, then removes the panel from its parent container.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseAction implements ActionListener
{
  CloseAction(StreamPanel aOwner)
  {
    owner = aOwner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    owner.stop();
    owner.getTopLevelAncestor().validate();
    owner.getTopLevelAncestor().repaint();
    owner.getParent().remove(owner);
  }

  private StreamPanel owner;
}
