/*
 * When run, asks the given calendar panel to update its days.
 */
package pelmefen.clients.gateway.webclient.ui;

final class PtzUpdateTask implements Runnable
{
	private CalendarPanel target;

	PtzUpdateTask(CalendarPanel aCalendar)
	{
		this.target = aCalendar;
	}

	@Override
	public final void run()
	{
		target.updateDays();
	}
}
