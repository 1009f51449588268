/*
 * Turns a TrackSlider's value into focus commands on the panel's PTZ channel. At -1 it focuses
 * near and at 1 it focuses far, both at the panel's default speed; at 0 it stops the channel, and
 * other values do nothing.
 */
package pelmefen.clients.gateway.webclient.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pelmefen.clients.gateway.webclient.skin.TrackSlider;

final class FocusChangeListener implements ChangeListener
{
	private PtzControl panel;

	FocusChangeListener(PtzControl aPanel)
	{
		this.panel = aPanel;
	}

	@Override
	public final void stateChanged(ChangeEvent aEvent)
	{
		TrackSlider slider = (TrackSlider)aEvent.getSource();

		switch(slider.getValue())
		{
			case -1:
			{
				panel.ptzChannel.focusNear(PtzControl.defaultSpeed);
				break;
			}
			case 0:
			{
				panel.ptzChannel.stop();
				break;
			}
			case 1:
			{
				panel.ptzChannel.focusFar(PtzControl.defaultSpeed);	
			}
			default:
			{
				break;
			}
		}
	}
}
