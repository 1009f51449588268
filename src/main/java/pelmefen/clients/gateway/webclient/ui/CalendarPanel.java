/*
 * Shows one month of a Calendar as a 7 by 8 grid: a weekday header row, then six rows that each
 * start with a week-of-year label and hold seven day buttons. The constructor builds every
 * component once. After that, updateWeekdayHeaders and updateDays only rewrite text, fonts,
 * colours and borders from the shared calendar field. Clicking a day sets that day of month on the
 * Calendar passed in, redraws the days and notifies the registered ChangeListeners.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pelmefen.clients.gateway.webclient.skin.Skin;

public final class CalendarPanel extends JPanel implements ActionListener {
    /**
     * Colours and fonts are read from the skin once, when the class loads, and every instance
     * shares them.
     */
    private static final Color selectedDayBackground 
    = Skin.getColor("CalendarSelectedDayBackground");
    private static final Color dayBackground 
    = Skin.getColor("CalendarDayBackground");
    private static final Color monthBackground 
    = Skin.getColor("CalendarMonthBackground");
    private static final Color todayBorder 
    = Skin.getColor("CalendarTodayBorder");
    private static final Font normalFont
    = Skin.getFont("CalendarNormalText");   
    private static final Font highlightedFont 
    = Skin.getFont("CalendarHighlightedText");
    /**
     * The model is both shown and changed by day clicks; its DAY_OF_MONTH is the selected day.
     */
    private Calendar calendar;
    private Locale locale;
    private JLabel[] weekdayLabels;
    private JLabel[] weekLabels;
    private JButton[] dayButtons;
    /**
     * Calendar day-of-week constant (1 = SUNDAY to 7 = SATURDAY) placed in the first column.
     * updateWeekdayHeaders sets it and updateDays reads it.
     */
    private int firstDayOfWeek;

    /** Public constructor. */
    public CalendarPanel(Calendar model, Locale loc) {
        // One header row plus six week rows, which is enough for a 31-day month starting in the
        // last column. One week-number column plus seven day columns.
        super(new GridLayout(7, 8, 1, 1));
        setBackground(monthBackground);

        calendar = model;
        locale = loc;
        weekdayLabels = new JLabel[7];
        weekLabels = new JLabel[6];
        // 42 = 6 × 7 day cells, indexed row * 7 + col in reading order.
        dayButtons = new JButton[42];
        // An empty cell above the week-number column keeps the left-to-right GridLayout fill
        // aligned.
        add(new JLabel());
        for (int col = 0; col < 7; col++) {
            weekdayLabels[col] = new JLabel("", SwingConstants.CENTER);
            weekdayLabels[col].setFont(highlightedFont);
            add(weekdayLabels[col]);
        }
        for (int row = 0; row < 6; row++) {
            weekLabels[row] = new JLabel("", SwingConstants.CENTER);
            weekLabels[row].setFont(highlightedFont);
            add(weekLabels[row]);
            for (int col = 0; col < 7; col++) {
                JButton button = new JButton();
                dayButtons[row * 7 + col] = button;
                // Buttons draw no default fill; updateDays makes only the cells holding a day
                // opaque, so their background colour shows.
                button.setContentAreaFilled(false);
                button.setMargin(new Insets(0, 0, 0, 0));
                // Every day button shares this panel as its listener; actionPerformed gets the day
                // back from the action command.
                button.addActionListener(this);
                button.setFocusable(false);
                add(button);
            }
        }
        // Order matters: updateWeekdayHeaders sets firstDayOfWeek, which updateDays uses to place
        // day 1.
        updateWeekdayHeaders();
        updateDays();
    }


    /**
     * Schedules a refresh of the calendar on the event dispatch thread.
     * 
     */
    public final void scheduleRefresh() {
        // invokeLater returns at once; the PtzUpdateTask built with this panel runs later on the
        // event dispatch thread.
        SwingUtilities.invokeLater(new PtzUpdateTask(this));
    }

    // updates day header row
    private void updateWeekdayHeaders() {
        // get first day of week
        firstDayOfWeek = calendar.getFirstDayOfWeek();
        // get date symbols
        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        // get weekday short names
        String[] weekdays = symbols.getShortWeekdays();
        // loop days
        for (int day = 0; day < 7; day++) {
            // map the column to a Calendar day-of-week value
            int weekday = ((firstDayOfWeek + day - 1) % 7) + 1;
            // getShortWeekdays is indexed by Calendar constants 1..7 and index 0 is unused, so
            // weekday is the index, not day. Example: with firstDayOfWeek 2 (MONDAY), column 6
            // gives ((2+6-1)%7)+1 = 1, which is SUNDAY.
            String str = weekdays[weekday];
            // Keeps at most two characters; shorter names stay whole.
            str = str.substring(0, Math.min(2, str.length()));
            weekdayLabels[day].setText(str);
        }
    }

    // updates day buttons
    final void updateDays() {
        // get max days in month
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // get current date
        Calendar currentDate = (Calendar) calendar.clone();
        // update time to now        
        currentDate.setTimeInMillis(System.currentTimeMillis());

        // get first day of month
        Calendar firstDayOfMonth = (Calendar) calendar.clone();
        // update first day
        firstDayOfMonth.set(Calendar.DAY_OF_MONTH, 1);

        // get first weekday number (0-6)
        int firstWeekdayNumber = (firstDayOfMonth.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        // get end weekday number
        int lastWeekdayNumber = firstWeekdayNumber + maxDays;
        // get day of month
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // currentDate is a clone of the model set to now, so today is read in the model's own time
        // zone.
        int currentDayOfMonth = currentDate.get(Calendar.DAY_OF_MONTH);
        // Today is boxed only when the shown month and year are the current ones; comparing the
        // day alone would mark a day in every month.
        boolean inCurrentMonth = (currentDate.get(Calendar.MONTH) == 
                                  calendar.get(Calendar.MONTH) && 
                                  currentDate.get(Calendar.YEAR) == 
                                  calendar.get(Calendar.YEAR));

        // clear buttons
        for (int i = 0; i < dayButtons.length; i++) {
            // Every cell is reset first, so cells left from a longer previous month end up blank
            // and disabled.
            JButton button = dayButtons[i];
            button.setEnabled(false);
            button.setOpaque(false);
            button.setText("");
            button.setFont(normalFont);
            button.setBackground(dayBackground);
            button.setBorder(null);
        }

        // Cells firstWeekdayNumber to lastWeekdayNumber - 1 hold days 1..maxDays. Example: day 1
        // on WEDNESDAY (4) with MONDAY (2) first gives (4-2+7)%7 = 2, so a 31-day month fills
        // cells 2..32. The +7 keeps the result non-negative.
        for (int i = firstWeekdayNumber; i < lastWeekdayNumber; i++) {
            JButton button = dayButtons[i];
            int day = (i - firstWeekdayNumber) + 1;
            button.setOpaque(true);
            button.setText(new StringBuilder().append(day).toString());
            if (day == dayOfMonth) {
                button.setFont(highlightedFont);
                button.setBackground(selectedDayBackground);

                // The selected day gets a border in its own background colour. The today check
                // below replaces it, so when both apply the today box is shown.
                Border selectedBorder = BorderFactory.createLineBorder(selectedDayBackground);

                button.setBorder(selectedBorder);
            }
            // Draw a box around today.
            if (inCurrentMonth && day == currentDayOfMonth) {
                button.setBorder(BorderFactory.createLineBorder(todayBorder));
            }
            // The action command carries the day number, which actionPerformed parses back into
            // DAY_OF_MONTH.
            button.setActionCommand(new StringBuilder().append(day).toString());
            button.setEnabled(true);
        }        
        
        // calculate week# for each row in calendar matrix
        for (int row = 0; row < 6; row++) {
            // Week numbers start from the week of day 1 and go up one week per row.
            // firstDayOfMonth is a clone, so adding weeks leaves the model unchanged. Numbers
            // follow the calendar's own week rules.
            weekLabels[row].setText(new StringBuilder().append(firstDayOfMonth.get(Calendar.WEEK_OF_YEAR)).toString());
            // next week
            firstDayOfMonth.add(Calendar.WEEK_OF_YEAR, 1);
        }
        
    }

    // Called in response to button actions.
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Blank cells are disabled in updateDays, so only buttons that got a numeric day command
        // reach this point.
        if (evt.getActionCommand() != null) {
            calendar.set(Calendar.DAY_OF_MONTH, 
                         Integer.parseInt(evt.getActionCommand()));
            // Redraws before notifying, so the highlight has moved when listeners read the
            // calendar.
            updateDays();
            Object source = this;
            ChangeEvent event = null;
            Object[] listeners = listenerList.getListenerList();
            // The listener list holds pairs of class and listener, hence the step of 2 and
            // listeners[i + 1]. One ChangeEvent is created on first need and shared by all change
            // listeners.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == ChangeListener.class) {
                    if (event == null) {
                        event = new ChangeEvent(source);
                    }
                    ((ChangeListener) listeners[i + 1]).stateChanged(event);
                }
            }
        }
    }


    /** Adds a change listener to this panel. */
    public final void addChangeListener(ChangeListener listener) {
        // Uses the listenerList inherited from JComponent, which actionPerformed scans for
        // ChangeListener entries.
        listenerList.add(ChangeListener.class, listener);
    }
}
