package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import pelmefen.clients.gateway.webclient.metrics.Counter;
import pelmefen.clients.gateway.webclient.metrics.CounterType;
import pelmefen.clients.gateway.webclient.metrics.Statistics;

/**
 * Timer that updates statistics panel table contents.
 *
 */
final class StatisticsTimerListener implements ActionListener {

    /**
     * Panel which displays the statistics.
     */
    private StatisticsPanel panel;
    
    /**
     * Constructs all required objects.
     *
     * @param panel Statistics panel that is to be updated.
     */
    StatisticsTimerListener(StatisticsPanel panel) {
        this.panel = panel;
    }

    /**
     * Updates statistics values from counters and
     * refreshes table. If update interval is over 60 seconds
     * rate counter is also reseted.
     *
     * @param event Event that occurred.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Seconds since the last rate reset. For example, 30500 ms gives 30.5.
        double elapsedTime = (System.currentTimeMillis() - this.panel.lastResetMillis) / 1000.0;

		List<Counter> counters = Statistics.getInstance().getCounters();

		int row = 0;

        // Row n shows the nth counter, so the table needs a row for each counter, in list order.
        // Column 1 is the count and column 2 is the rate.
        for (Iterator i = counters.iterator(); i.hasNext(); row++) {
            Counter item = (Counter)i.next();
			this.panel.tableModel.setValueAt(item.takeCount(), row, 1);

			if (item.getType() == CounterType.RateOfCountsPerSecond) {
                // Rate is getRate divided by elapsed seconds. For example, 120 over 30.5 s shows
                // "3.93".
                double rate = (double)item.getRate() / elapsedTime;
				this.panel.tableModel.setValueAt(StatisticsPanel.RATE_FORMAT.format(rate), row, 2);
			}
		}
        
        // After more than 60 s, every rate is reset and the window restarts. Displayed rates
        // therefore average over at most about a minute.
        if (elapsedTime > 60) {
            for (Iterator i = Statistics.getInstance().getCounters().iterator(); i.hasNext();)
                ((Counter)i.next()).resetRate();
            
            this.panel.lastResetMillis = System.currentTimeMillis();
        }

		this.panel.table.revalidate();
		this.panel.table.repaint();
    }

}
