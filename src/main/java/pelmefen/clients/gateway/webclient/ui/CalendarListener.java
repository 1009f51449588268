/*
 * Forwards change events from the time panel to the date grid, so the grid's spinners follow the
 * calendar the two views share.
 */
package pelmefen.clients.gateway.webclient.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class CalendarListener implements ChangeListener
{
	private TimeSearchPanel panel;

	CalendarListener(TimeSearchPanel tsp)
	{
		this.panel = tsp;
	}

	@Override
	public final void stateChanged(ChangeEvent event)
	{
		panel.dateGrid.updateSpinners();
	}
}
