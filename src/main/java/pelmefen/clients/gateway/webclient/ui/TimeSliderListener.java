/*
 * Change listener on the date picker that asks the time panel to refresh later, keeping it in step
 * with the shared calendar.
 */
package pelmefen.clients.gateway.webclient.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TimeSliderListener implements ChangeListener
{
	private TimeSearchPanel panel;

	TimeSliderListener(TimeSearchPanel tsp)
	{
		this.panel = tsp;
	}

	@Override
	public final void stateChanged(ChangeEvent event)
	{
		panel.timePanel.refreshLater();
	}
}
