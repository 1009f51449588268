package pelmefen.clients.gateway.webclient.ui;

import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;

// a spinner list model which supports looping from dec->jan
// and also looping from jan->dec. Optionally moves to a linked
// spinner structure to adjust the backing value. Eg. when you loop past y 2005
// m 12 (december) the linked spinner will increment from y 2005 to
// y 2006.
final class MonthSpinnerModel extends SpinnerListModel {

    private Object firstValue;
    private Object lastValue;
    private SpinnerModel linkedModel = null;
    private Object[] months;
    private DatePicker owner;

    /**
     * SpinnerListModel rejects an empty array. The first and last entries are the wrap targets.
     */
    public MonthSpinnerModel(DatePicker owner, Object[] months) {
        super(months);
        this.owner = owner;
        this.months = months;
        firstValue = months[0];
        lastValue = months[months.length - 1];
    }

    /**
     * Sets the model linked to the month. When the user has moved beyond december
     * onto january or vice versa, the linked model moves forwards or backwards
     * respectively. For example, if you are a user and you increment the spinner past
     * december, the "year" model will increment.
     */
    public void setLinkedModel(SpinnerModel model) {
        linkedModel = model;
    }

    /** Returns an index between 0 and 11 representing the current selected month. */
    public int getMonthIndex() {
        // Matched with equals. With duplicate names the first index wins, and a value not in the
        // list gives 0.
        for (int i=0; i < months.length; i++)
            if (months[i].equals(getValue()))
                return i;
        return 0;
    }

    public Object getNextValue() {

        // The list model returns null past the last entry, which is the signal to wrap.
        Object next = super.getNextValue();
        if (next == null) {
            
            // While raised, the year change triggered here doesn't notify DatePicker listeners;
            // the month change that follows does.
            owner.updating++;

            // we have moved past the end of dec, move to the next year
            next = firstValue;

            if (linkedModel != null) {
                Object nextLinkedValue = linkedModel.getNextValue();
                // At the year maximum the next value is null, so the year stays put while the
                // month still wraps to the first.
                if (nextLinkedValue != null)
                    linkedModel.setValue(nextLinkedValue);
            }

            owner.updating--;

        }
        return next;
    }

    public Object getPreviousValue() {
        
        Object previous = super.getPreviousValue();
        if (previous == null) {
            
            owner.updating++;

            // we have moved past the start of january, move to the previous year
            previous = lastValue;

            if (linkedModel != null) {
                Object previousLinkedValue = linkedModel.getPreviousValue();
                // Likewise at the year minimum the month wraps to the last while the year is
                // unchanged.
                if (previousLinkedValue != null)
                    linkedModel.setValue(previousLinkedValue);
            }

            owner.updating--;

        }
        return previous;
    }
}
