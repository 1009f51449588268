/*
 * Edits the time of day of a shared Calendar with hour, minute and second spinners, and notifies
 * its own ChangeListeners when the calendar changes. The spinner models wrap at their limits and
 * carry into the next larger unit: seconds into minutes, minutes into hours, and hours into a day
 * step that moves the calendar's date. The suppressChanges counter is raised during wraps and
 * programmatic refreshes, so intermediate spinner values are not written back into the calendar.
 * Changes made to the calendar elsewhere reach the spinners through refreshLater.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Dimension;
import java.util.Calendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class TimePanel extends JPanel implements ChangeListener {
	private JSpinner hourSpinner, minuteSpinner, secondSpinner;
	private DayStepModel dayModel;
	private WrappingSpinnerModel hourModel, minuteModel, secondModel;
	/**
	 * Supplied by the caller and changed in place by stateChanged and addDays.
	 */
	private Calendar calendar;
	
	public TimePanel(Calendar calendar) {
		this.calendar = calendar;
		int hour = this.calendar.get(Calendar.HOUR_OF_DAY);
		int minute = this.calendar.get(Calendar.MINUTE);
		int second = this.calendar.get(Calendar.SECOND);
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		this.dayModel = new DayStepModel(this);
		this.hourModel = new WrappingSpinnerModel(this, hour, 0, 23, 1);
		this.minuteModel = new WrappingSpinnerModel(this, minute, 0, 59, 1);
		this.secondModel = new WrappingSpinnerModel(this, second, 0, 59, 1);
		
		// With this chain, 23:59:59 plus one second steps every model in turn and ends as 00:00:00
		// on the next day. The carried steps run while suppressChanges is raised, and the final
		// change to the seconds spinner writes the full time back once.
		this.hourModel.setCarryModel(this.dayModel);
		this.secondModel.setCarryModel(this.minuteModel);
		this.minuteModel.setCarryModel(this.hourModel);
		
		this.hourSpinner = new JSpinner(this.hourModel);
		this.minuteSpinner = new JSpinner(this.minuteModel);
		this.secondSpinner = new JSpinner(this.secondModel);
		
		this.add(Box.createHorizontalGlue());
		this.add(this.hourSpinner);
		this.add(new JLabel(":"));
		this.add(this.minuteSpinner);
		this.add(new JLabel(":"));
		this.add(this.secondSpinner);
		this.add(Box.createHorizontalGlue());
		
		this.hourSpinner.addChangeListener(this);
		this.minuteSpinner.addChangeListener(this);
		this.secondSpinner.addChangeListener(this);
		
		// The "00" pattern shows each field with two digits, e.g. 7 as 07.
		this.hourSpinner.setEditor(new JSpinner.NumberEditor(this.hourSpinner, "00"));
		this.minuteSpinner.setEditor(new JSpinner.NumberEditor(this.minuteSpinner, "00"));
		this.secondSpinner.setEditor(new JSpinner.NumberEditor(this.secondSpinner, "00"));
		
		this.hourSpinner.setMaximumSize(new Dimension(40, 20));
		this.minuteSpinner.setMaximumSize(new Dimension(40, 20));
		this.secondSpinner.setMaximumSize(new Dimension(40, 20));
		
		this.hourSpinner.setMinimumSize(new Dimension(40, 20));
		this.minuteSpinner.setMinimumSize(new Dimension(40, 20));
		this.secondSpinner.setMinimumSize(new Dimension(40, 20));
		
		this.setOpaque(false);
	}
	
	/**
	 * This is a counter, not a flag, so nested wraps and refreshes can each raise and lower it.
	 * While it is above zero, stateChanged neither writes nor fires, and addDays changes the date
	 * without firing.
	 */
	int suppressChanges = 0;
	
	/**
	 * Unless suppressChanges is raised, as TimePanelRefresher does, each setValue triggers
	 * stateChanged, which writes all three spinner values back while only some have been updated.
	 */
	public void updateFromCalendar() {
		this.hourSpinner.setValue(new Integer(this.calendar.get(Calendar.HOUR_OF_DAY)));
		this.minuteSpinner.setValue(new Integer(this.calendar.get(Calendar.MINUTE)));
		this.secondSpinner.setValue(new Integer(this.calendar.get(Calendar.SECOND)));
		
		this.secondSpinner.revalidate();
		this.secondSpinner.validate();
		this.secondSpinner.repaint();
		
		this.revalidate();
		this.validate();
		this.repaint();
	}
	
	/**
	 * All three fields are copied and milliseconds are zeroed, so stepping the seconds on
	 * 10:15:30.750 gives 10:15:31.000.
	 */
	public void stateChanged(ChangeEvent event) {
		if(this.suppressChanges != 0) return;
		this.calendar.set(Calendar.HOUR_OF_DAY, ((Integer)this.hourModel.getValue()).intValue());
		this.calendar.set(Calendar.MINUTE, ((Integer)this.minuteModel.getValue()).intValue());
		this.calendar.set(Calendar.SECOND, ((Integer)this.secondModel.getValue()).intValue());
		this.calendar.set(Calendar.MILLISECOND, 0);
		this.fireStateChanged();
	}
	
	/**
	 * Defers the spinner refresh to the Swing event thread via invokeLater.
	 */
	public void refreshLater() {
		SwingUtilities.invokeLater(new TimePanelRefresher(this));
	}
	
	/**
	 * Calendar.add rolls the month and year as needed, so adding 1 on the last day of a year lands
	 * on the first day of the next.
	 */
	public void addDays(int days) {
		this.calendar.add(Calendar.DAY_OF_YEAR, days);
		if(this.suppressChanges == 0) {
			this.fireStateChanged();
		}
	}
	
	//javax.swing.event.EventListenerList support
	
	/**
	 * Adds a ChangeListener to the panel.
	 */
	public void addChangeListener(ChangeListener listener) {
		this.listenerList.add(ChangeListener.class, listener);
	}
	
	/**
	 * Fires a change event to all currently subscribed listeners.
	 */
	private void fireStateChanged() {
		// listenerList keeps class and listener pairs, so the loop steps back two entries at a
		// time. The event is created only once a ChangeListener is found.
		Object[] list = this.listenerList.getListenerList();
		ChangeEvent e = null;
		// Process the listeners last to first, notifying those
		// that are interested in the event
		for(int i = list.length - 2; i >= 0; i -= 2) {
			if(list[ i ] == ChangeListener.class) {
				if(e == null) e = new ChangeEvent(this);
				((ChangeListener)list[ i+1 ]).stateChanged(e);
			}
		}
	}
}
