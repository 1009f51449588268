/*
 * Starts the client with Debug=true, logs on and opens the first two cameras, then reads the
 * counters table. Row 4 must be labelled as images received per second, and rows 2, 3 and 4 must
 * all reach positive counts. Finally one timer tick is run by hand against a shifted reset time.
 */
package pelmefen.clients.gateway.webclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import pelmefen.clients.gateway.webclient.StandIn;
import pelmefen.clients.gateway.webclient.Ui;

public class DebugModeTest {

	@Test
	public void thePerformanceMonitorCountsWhileCamerasPlay() throws Exception {
		try (StandIn gateway = new StandIn().started()) {
			Ui.startClient(gateway.port, "Debug=true");
			Ui.logOn("admin", "admin");
			Ui.openCameras(Ui.waitFor(() -> Ui.find(MotionNodeFactory.class)), 0, 1);
			JTable counters = Ui.waitFor(() -> Ui.find(JTable.class));
			assertEquals("Image Received Per Second", counters.getValueAt(4, 0));
			Ui.waitFor(() -> counters.getValueAt(4, 1) instanceof Long && (Long) counters.getValueAt(4, 1) > 0
					&& (Long) counters.getValueAt(2, 1) > 0 && (Long) counters.getValueAt(3, 1) > 0);

			// a tick half a second after a reset divides by half a second
			StatisticsPanel monitor = Ui.find(StatisticsPanel.class);
			SwingUtilities.invokeAndWait(() -> {
				// The field write, the tick and the table read all run in one event thread task,
				// so the rate cell is read only after the tick has updated it; it must show two
				// decimals with a point or comma as the locale formats it.
				monitor.lastResetMillis = System.currentTimeMillis() - 500;
				new StatisticsTimerListener(monitor).actionPerformed(null);
				String rate = (String) counters.getValueAt(4, 2);
				assertTrue(rate, rate.matches("[0-9]+[.,][0-9]{2}"));
			});
		} finally {
			Ui.closeAll();
		}
	}
}
