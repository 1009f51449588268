package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MaximizeButtonListener implements ActionListener
{
	private StreamClientController owner;

	MaximizeButtonListener(StreamClientController w)
	{
		this.owner = w;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		if(owner.streamWindow == null)
		{
			owner.streamWindow = new PasswordSettingsPanel(owner.container, owner.client.getUser());
		}

		owner.streamWindow.showDialog();
	}
}
