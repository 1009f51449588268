/*
 * A dialog for choosing a date and time, backed by a single Calendar that both the date picker and
 * the time panel are given. Each view's changes reach the other through listeners, so they stay in
 * step. The now button resets the calendar to the system clock. After showTimeSearchDialog
 * returns, getTimeMillis reads the chosen instant.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import pelmefen.clients.gateway.webclient.skin.ButtonFactory;
import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.webclient.skin.Skin;

public class TimeSearchPanel extends BaseDialog
{
	private static final Color backgroundColor = Skin.getColor("CalendarBackground");

	private Locale locale;
	/**
	 * The same instance is passed to both child views, so an edit made through one is visible to
	 * the other.
	 */
	private Calendar calendar;

	/**
	 * Package-visible so the listener classes can reach them; they are assigned in buildContent.
	 */
	DatePicker dateGrid;
	TimePanel timePanel;

	public TimeSearchPanel(Component owner)
	{
		super(owner);
		this.addButtons(true, true);

		this.locale = Localizer.getLocale();
		this.calendar = Calendar.getInstance(locale);
	}

	@Override
	protected JPanel buildContent()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setBackground(backgroundColor);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		this.dateGrid = new DatePicker(calendar, locale);
		// A date change refreshes the time panel, and a time change, through CalendarListener
		// below, updates the date grid's spinners.
		this.dateGrid.addChangeListener(new TimeSliderListener(this));

		this.timePanel = new TimePanel(calendar);
		this.timePanel.addChangeListener(new CalendarListener(this));

		JButton nowButton = ButtonFactory.createButton("time_now.png", 0);
		nowButton.setToolTipText(Localizer.getString("TimeSearch_Tooltip_CurrentTime"));
		nowButton.addActionListener(new NowButtonListener(this));

		JPanel timeRow = new JPanel();
		timeRow.setBackground(backgroundColor);
		timeRow.setLayout(new BoxLayout(timeRow, BoxLayout.X_AXIS));

		timeRow.add(Box.createHorizontalGlue());
		timeRow.add(timePanel);
		timeRow.add(Box.createHorizontalStrut(5));
		timeRow.add(nowButton);
		timeRow.add(Box.createHorizontalGlue());

		mainPanel.add(Box.createVerticalStrut(5));
		mainPanel.add(dateGrid);
		mainPanel.add(Box.createVerticalStrut(5));
		mainPanel.add(timeRow);
		mainPanel.add(Box.createVerticalStrut(5));
		return mainPanel;
	}

	public final void setTimeMillis(long millis)
	{
		// The calendar is set before both refreshes, so each view reads the new value.
		calendar.setTimeInMillis(millis);
		this.timePanel.refreshLater();
		this.dateGrid.updateSpinners();
	}

	public final long getTimeMillis()
	{
		return calendar.getTimeInMillis();
	}

	/**
	 * Returns BaseDialog's result code; read the chosen time afterwards with getTimeMillis.
	 */
	public final int showTimeSearchDialog(Point point)
	{
		return showDialog(Localizer.getString("TimeSearch_Title"), point);
	}
}
