/*
 * Handles the maximize button: it switches the owner's toolbar to its maximized look and asks the
 * grid host to select that panel.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigureAction implements ActionListener
{
  ConfigureAction(StreamPanel aOwner)
  {
    owner = aOwner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    owner.toolbar.showMaximizedState();
    owner.host.select(owner);
  }

  private StreamPanel    owner;
}
