/*
 * Button handler that tells the owner's PTZ channel to unzoom on every action event.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener
{
	RefreshListener(PtzControl aOwner)
	{
		owner = aOwner;
	}
	
	public final void actionPerformed(ActionEvent aEvent)
	{
		owner.ptzChannel.unzoom();
	}
	
	private PtzControl    owner;
}
