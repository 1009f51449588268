/*
 * Key listener that turns an Enter press into a click on the owning password panel's OK button.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EnterKeyClicker extends KeyAdapter
{
	private PasswordSettingsPanel owner;

	EnterKeyClicker(PasswordSettingsPanel owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void keyPressed(KeyEvent event)
	{
		if(event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// The OK button may not exist yet, and in that case Enter does nothing.
			if(owner.okButton != null)
			{
				owner.okButton.doClick();
			}
		}
	}
}
