/*
 * Counts a PulseTimer down by one on each action event, closes it when the count reaches zero,
 * then revalidates and repaints its component.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CountdownTickListener implements ActionListener
{
	private PulseTimer countdown;

	CountdownTickListener(PulseTimer aCountdown)
	{
		this.countdown = aCountdown;
	}

	@Override
	public final void actionPerformed(ActionEvent aEvent)
	{
		if(--countdown.remaining == 0)
		{
			countdown.close();
		}

		countdown.component.revalidate();
		countdown.component.repaint();
	}
}
