package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;

/**
 * Dialog that displays usage statistics information.
 *
 */
public final class StatisticsPanel extends BaseDialog {
    
    /**
     * Number format for displaying rate of actions per second.
     * This is used by the UI.
     */
    static final DecimalFormat RATE_FORMAT = new DecimalFormat("#0.00");
    
    /**
     * Table that displays the statistics.
     */
    JTable table;
    
    /**
     * Counter recalculation timer.
     */
    private Timer refreshTimer;
    
    /**
     * Table model holding the counter values.
     */
    CounterTableModel tableModel;
    
    /**
     * Timestamp of previous reset. Used for rate calculation.
     */
    long lastResetMillis;

    /**
     * Creates the dialog and starts the refresh timer.
     *
     * @param parent Parent component.
     */
    public StatisticsPanel(Component parent) {
        super(parent);
        this.setModeless(true);
        this.setResizable(true);
        
        // Ticks every second. StatisticsTimerListener recomputes the table on each tick.
        this.refreshTimer = new Timer(1000, new StatisticsTimerListener(this));
        this.refreshTimer.setRepeats(true);
        // Set before the timer starts, so the first rate is measured from dialog creation.
        this.lastResetMillis = System.currentTimeMillis();
        this.refreshTimer.start();
    }

    /**
     * Builds and returns the content of the dialog.
     *
     * @return UI component containing the content.
     */
    @Override
    protected final JPanel buildContent() {
        JPanel panel = new JPanel(new BorderLayout());

        // The timer listener writes through tableModel and table. Both must be assigned before its
        // first tick.
        this.tableModel = new CounterTableModel();
        this.table = new JTable(this.tableModel);
        
        panel.add(new JScrollPane(this.table), "Center");
        return panel;
    }

}
