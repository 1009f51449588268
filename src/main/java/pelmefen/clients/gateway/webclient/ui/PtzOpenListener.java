/*
 * Opens the panel's PTZ channel when the open toggle becomes selected and closes it when the
 * toggle is deselected.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PtzOpenListener implements ActionListener 
{
	private PtzControl panel;

	PtzOpenListener(PtzControl aPanel)
	{
		this.panel = aPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent aEvent)
	{
		if(panel.openButton.isSelected())
		{
			panel.ptzChannel.open();
		}
		else
		{
			panel.ptzChannel.close();
		}
	}
}
