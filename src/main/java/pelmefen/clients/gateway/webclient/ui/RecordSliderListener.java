/*
 * Maps a three-position track slider to iris commands on the owner's PTZ channel, all at the
 * default speed. A value of 1 opens the iris, 0 stops, and -1 closes it.
 */
package pelmefen.clients.gateway.webclient.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pelmefen.clients.gateway.webclient.skin.TrackSlider;

final class RecordSliderListener implements ChangeListener
{
  RecordSliderListener(PtzControl aOwner)
  {
    owner = aOwner;
  }

  public final void stateChanged(ChangeEvent aEvent)
  {
    TrackSlider src = (TrackSlider)aEvent.getSource();

    // Any other slider value matches no case, so the channel gets no command.
    switch (src.getValue())
    {
      case 1:
        owner.ptzChannel.irisOpen(PtzControl.defaultSpeed);
        break;

      case 0:
        owner.ptzChannel.stop();
        break;

      case -1:
        owner.ptzChannel.irisClose(PtzControl.defaultSpeed);
        break;
    }
  }

  private PtzControl      owner;
}
