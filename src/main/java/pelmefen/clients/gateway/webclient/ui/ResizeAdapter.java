/*
 * Recomputes the owner panel's video layout each time the watched component is resized;
 * StreamPanel attaches it to its video area.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeAdapter extends ComponentAdapter
{
  ResizeAdapter(StreamPanel aOwner)
  {
    super();
    owner = aOwner;
  }

  public final void componentResized(ComponentEvent e)
  {
    owner.updateLayout();    
  }

  private StreamPanel owner;
}
