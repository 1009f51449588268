package pelmefen.clients.gateway.webclient.ui;

import javax.swing.SpinnerModel;
import javax.swing.event.ChangeListener;

/**
 * A very simple SpinnerModel that delegates 
 * changes to the calendar of TimePanel.<br>
 * <br>
 * This model ignores all SpinnerModel listener events.
 */
final class DayStepModel implements SpinnerModel {
	private TimePanel panel;
	
	DayStepModel(TimePanel panel) {
		this.panel = panel;
	}
	
	/**
	 * Always 1, whatever the state, so a spinner step up passes 1 to setValue and moves the
	 * calendar one day forward.
	 */
	public final Object getNextValue() {
		return new Integer(1);
	}
	
	public final Object getPreviousValue() {
		return new Integer(-1);
	}
	
	/**
	 * No value is kept here; the day lives in the TimePanel calendar.
	 */
	public final Object getValue() {
		return null;
	}
	
	/**
	 * Only 1 and -1 move the calendar and any other Integer is ignored; a non-Integer value throws
	 * ClassCastException.
	 */
	public final void setValue(Object value) {
		if(((Integer)value).intValue() == 1) {
			this.panel.addDays(1);
		} else if(((Integer)value).intValue() == -1) {
			this.panel.addDays(-1);
		}
	}
	
	public final void addChangeListener(ChangeListener event) {
		//not interested
	}
	
	public final void removeChangeListener(ChangeListener event) {
		//not interested
	}
}
