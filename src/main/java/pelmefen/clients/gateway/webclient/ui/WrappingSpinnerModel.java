package pelmefen.clients.gateway.webclient.ui;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * SpinnerNumberModel that wraps around at its bounds and steps a carry model each time it wraps.
 */
final class WrappingSpinnerModel extends SpinnerNumberModel {
	
	private TimePanel panel;
	private int minimum, maximum;
	private SpinnerModel carryModel = null;
	
	public WrappingSpinnerModel(TimePanel panel, int value, int minimum, int maximum, int step) {
		super(value, minimum, maximum, step);
		this.panel = panel;
		this.minimum = minimum;
		this.maximum = maximum;
	}
	
	public final void setCarryModel(SpinnerModel model) {
		this.carryModel = model;
	}
	
	public final Object getNextValue() {
		Integer x = (Integer)super.getNextValue();
		
		// Null from the superclass means the step would pass the maximum. For example, 59 wraps to
		// 0 and the carry model steps up once.
		if(x == null) {
			//turn off notifications for this panel
			this.panel.suppressChanges++;
			
			//wrap around
			x = new Integer(this.minimum);
			
			//trigger increment on carry model
			if(this.carryModel != null) {
				// The carry is applied when the next value is asked for, before the spinner sets
				// it.
				this.carryModel.setValue(this.carryModel.getNextValue());
			}
			
			//turn notifications back on
			this.panel.suppressChanges--;
		}
		
		return x;
	}
	
	public final Object getPreviousValue() {
		Integer x = (Integer)super.getPreviousValue();
		
		// Null means the step would pass the minimum. For example, 0 wraps to the maximum and the
		// carry model steps down once.
		if(x == null) {
			//turn off notifications for this panel
			this.panel.suppressChanges++;
			
			//wrap around
			x = new Integer(this.maximum);
			
			//trigger decrement on carry model
			if(this.carryModel != null) {
				this.carryModel.setValue(this.carryModel.getPreviousValue());
			}
			
			//turn notifications back on
			this.panel.suppressChanges--;
		}
		
		return x;
	}
}
