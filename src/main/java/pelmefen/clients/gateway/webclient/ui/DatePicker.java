package pelmefen.clients.gateway.webclient.ui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A control for picking dates. Consists of month and year spinners and a CalendarPanel.
 */
public final class DatePicker extends JPanel implements ChangeListener {

    private JSpinner monthSpinner;
    private JSpinner yearSpinner;
    private CalendarPanel dayPanel;
    private SpinnerNumberModel yearModel;
    private MonthSpinnerModel monthModel;
    /**
     * This same instance is passed to dayPanel, so changes made here are what dayPanel shows after
     * a refresh.
     */
    private Calendar calendar; // our own calendar

    private String[] monthNames;

    /**
     * Used for disabling change events when programmatically updating spinner contents
     * numeric counter rather than boolean because of possible nested events.
     */
    int updating = 0;

    /**
     * Creates a new intance of DatePicker
     */
    public DatePicker() {
        this(Calendar.getInstance(), Locale.getDefault());
    }

    /**
     * Creates a new intance of DatePicker with locale
     * @param locale locale to use (affects naming of months)
     */
    public DatePicker(Calendar cal, Locale locale) {

        calendar = cal;
        
        // get the list of month names
        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        // Only the first twelve entries are copied, because the array may hold a thirteenth, so
        // the spinner lists exactly twelve months.
        String[] allMonths = symbols.getMonths();
        monthNames = new String[12];
        for (int i=0; i < monthNames.length; i++)
            monthNames[i] = allMonths[i];

        monthModel = new MonthSpinnerModel(this, monthNames);
        monthSpinner = new JSpinner(monthModel);
        monthSpinner.addChangeListener(this);
        ((JSpinner.DefaultEditor)monthSpinner.getEditor()).getTextField().setEditable(false);

        // Years run from 1970 to 9999. A calendar year outside that range makes this constructor
        // throw IllegalArgumentException.
        yearModel = new SpinnerNumberModel(calendar.get(Calendar.YEAR), 1970, 9999, 1);
        yearSpinner = new JSpinner(yearModel);
        yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, " "));
        yearSpinner.addChangeListener(this);
        ((JSpinner.DefaultEditor)yearSpinner.getEditor()).getTextField().setEditable(false);

        // hookup the month spinner so that decrementing forward past december moves to jan of
        // next year, and visa versa.
        monthModel.setLinkedModel(yearModel);

        JPanel spinnerPanel = new JPanel();
        spinnerPanel.setLayout(new BoxLayout(spinnerPanel, BoxLayout.X_AXIS));
        JPanel tightSpinnerPanel = new JPanel();
        tightSpinnerPanel.setOpaque(false);

        // a nested panel is used to try to prevent the monthSpinner from always
        // growing wider than the yearSpinner.
        tightSpinnerPanel.setLayout(new GridLayout(1, 2));
        tightSpinnerPanel.add(monthSpinner);
        tightSpinnerPanel.add(yearSpinner);

        spinnerPanel.add(Box.createHorizontalStrut(5));
        spinnerPanel.add(tightSpinnerPanel);
        spinnerPanel.add(Box.createHorizontalStrut(5));
        spinnerPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, 60));
        spinnerPanel.setOpaque(false);


        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        dayPanel = new CalendarPanel(calendar, locale);
        dayPanel.addChangeListener(this);
        
        add(spinnerPanel);
        add(Box.createVerticalStrut(5));
        add(dayPanel);
        setOpaque(false);

        // initialize the date
        updateSpinners();
    }
    
    /**
     * Updates the date spinners as the user pages between months
     * via the calendar control.
     */
    public void updateSpinners() {

        // leave change events turned off
        // while manipulating the spinners into position
        yearSpinner.removeChangeListener(this);
        // Removed so the setValue calls below don't re-enter stateChanged and fire again.
        monthSpinner.removeChangeListener(this);

        yearSpinner.setValue(new Integer(calendar.get(Calendar.YEAR)));
        // The month spinner holds the month name, and MONTH (0 to 11) indexes monthNames.
        monthSpinner.setValue(monthNames[calendar.get(Calendar.MONTH)]);

        yearSpinner.addChangeListener(this);
        monthSpinner.addChangeListener(this);

        dayPanel.scheduleRefresh();
    }

    /* implementation from ChangeListener interface */
    public void stateChanged(ChangeEvent e) {

        if (e.getSource() == yearSpinner) {

            // user has altered year; keep the day within the month, ie. no 29th of February in a year that has none

            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Day 1 first so changing the year cannot roll the date over. Feb 29 2008 moved to
            // 2009 becomes min(29, 28) = Feb 28, not Mar 1.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, ((Integer)yearModel.getValue()).intValue());
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            updateSpinners();
            // updating is non-zero when the year moved because the month wrapped. Only the month
            // change that follows notifies listeners, so a wrap produces one event.
            if (updating == 0)
                fireStateChanged(this);

        } else if (e.getSource() == monthSpinner) {

            // user has altered month

            Calendar virtual = (Calendar)calendar.clone();
            virtual.set(Calendar.DAY_OF_MONTH, 1);
            virtual.set(Calendar.MONTH, monthModel.getMonthIndex());

            // adjust day 'backwards' if required
            //  ie. where there is no 31st April else though its the 31st of
            // may etc.
            if (virtual.getActualMaximum(Calendar.DAY_OF_MONTH) < calendar.get(Calendar.DAY_OF_MONTH))
                calendar.set(Calendar.DAY_OF_MONTH, virtual.getActualMaximum(Calendar.DAY_OF_MONTH));

            // The day was clamped first so the month set can't overflow. Jan 31 changed to April
            // becomes Apr 30, not May 1.
            calendar.set(Calendar.MONTH, monthModel.getMonthIndex());
            updateSpinners();
            if (updating == 0)
                fireStateChanged(this);

        } else if (e.getSource() == dayPanel) {

            // user has altered date

            if (updating == 0)
                fireStateChanged(this);
        }
    }

    /** Adds ChangeListener for being notified of changes to the date. */
    public void addChangeListener(ChangeListener l) {
        // Stored in JComponent's listenerList, which fireStateChanged reads.
        listenerList.add(ChangeListener.class, l);
    }
    
    /** Notifies listeners of date having changed. */
    private void fireStateChanged(Object source) {

        Object[] listeners = listenerList.getListenerList();
        ChangeEvent e = null;
        // The list holds class and listener pairs, walked from the end so the newest listener is
        // called first. One event object is shared and created only if a listener exists.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ChangeListener.class) {
                if (e == null)
                    e = new ChangeEvent(source);
                ((ChangeListener)listeners[i+1]).stateChanged(e);
            }
        }
    }
}
