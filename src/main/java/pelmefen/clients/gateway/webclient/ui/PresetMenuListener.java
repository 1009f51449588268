/*
 * Sends the clicked menu item's action command to the panel's PTZ channel as the preset to go to,
 * and ignores events without a command.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PresetMenuListener implements ActionListener
{
	private PtzControl panel;

	PresetMenuListener(PtzControl aPanel)
	{
		this.panel = aPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent aEvent)
	{
		String command;

		if((command = aEvent.getActionCommand()) != null)
		{
			panel.ptzChannel.gotoPreset(command);
		}
	}
}
