/*
 * When its button is pressed, resets the time search panel to the current system time, which
 * refreshes both the time panel and the date grid.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NowButtonListener implements ActionListener
{
	private TimeSearchPanel panel;

	NowButtonListener(TimeSearchPanel tsp)
	{
		this.panel = tsp;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		panel.setTimeMillis(System.currentTimeMillis());
	}
}
