/*
 * Runnable that recomputes the owner panel's video layout; StreamPanel queues it on the Swing
 * event thread after the aspect ratio changes.
 */
package pelmefen.clients.gateway.webclient.ui;

final class LayoutTask implements Runnable
{
  LayoutTask(StreamPanel aOwner)
  {
    owner = aOwner;
  }

  public final void run()
  {
    owner.updateLayout();
  }

  private StreamPanel    owner;
}
