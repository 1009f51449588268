/*
 * Handles the restore button: it returns the owner's toolbar to its normal look and asks the grid
 * host to restore its layout.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OptionsAction implements ActionListener
{
  OptionsAction(StreamPanel aOwner)
  {
    owner = aOwner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    owner.toolbar.showNormalState();
    owner.host.restoreLayout();
  }

  private StreamPanel owner;
}
