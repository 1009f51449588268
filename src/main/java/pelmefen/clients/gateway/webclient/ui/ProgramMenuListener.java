/*
 * Starts or stops the program named by a menu item's action command, following the item's selected
 * state after the click. Events without a command are ignored.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class ProgramMenuListener implements ActionListener
{
	private PtzControl panel;

	ProgramMenuListener(PtzControl aPanel)
	{
		this.panel = aPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent aEvent)
	{
		JMenuItem source = (JMenuItem)aEvent.getSource();

		String command;

		if((command = aEvent.getActionCommand()) != null)
		{
			if(source.isSelected())
			{
				panel.ptzChannel.startProgram(command);
			}
			else
			{
				panel.ptzChannel.stopProgram(command);
			}
		}
	}
}
