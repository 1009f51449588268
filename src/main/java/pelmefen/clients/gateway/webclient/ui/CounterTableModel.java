/*
 * Backs a three-column table with one row per counter known to the Statistics singleton. Counter
 * names are filled in once at construction, and the other columns are written later through
 * setValueAt.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import pelmefen.clients.gateway.webclient.metrics.Counter;
import pelmefen.clients.gateway.webclient.metrics.Statistics;

@SuppressWarnings("serial")
final class CounterTableModel extends AbstractTableModel {

	private String[] columnNames = new String[] { "Counters", "Counts", "Averages" };
	/**
	 * The row count is fixed when the model is built, so counters added afterwards get no row.
	 */
	private Object[][] data = new Object[Statistics.getInstance().getCounterCount()][columnNames.length];
	
	@SuppressWarnings("unchecked")
	public CounterTableModel() {
		int ix = 0;
		for (Counter counter : (List<Counter>) Statistics.getInstance().getCounters()) {
			// Column 0 gets the name; the Counts and Averages cells stay null until they are set.
			data[ix++][0] = counter.getName();
		}
	}
	
	@Override
	public final int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public final int getRowCount() {
		return data.length;
	}

	@Override
	public final String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public final Object getValueAt(int row, int col) {
		return data[row][col];
	}

	@Override
	public final void setValueAt(Object value, int row, int col) {
		data[row][col] = value;
	}

}
