/*
 * Action listener that opens the controller's password settings dialog for the current user,
 * creating it on the first click and reusing it afterwards.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MaximizeButtonListener implements ActionListener
{
	private StreamClientController owner;

	MaximizeButtonListener(StreamClientController owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// The controller's dispose sets this field to null, so the next click builds a new panel.
		if(owner.passwordSettings == null)
		{
			owner.passwordSettings = new PasswordSettingsPanel(owner.container, owner.context.getUser());
		}

		owner.passwordSettings.showDialog();
	}
}
