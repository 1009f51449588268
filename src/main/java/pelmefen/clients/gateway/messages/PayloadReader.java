/*
 * Reads a byte payload into rows. After read, rows is an empty array, or null if opening the
 * stream throws, as ByteArrayInputStream does for null data.
 */
package pelmefen.clients.gateway.messages;

import java.io.ByteArrayInputStream;

public final class PayloadReader {
	
	private int[][] rows;
	
	public final void read(byte[] data) {
		
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream(data);
			this.rows = new int[0][];
			stream.close();
		} catch (Exception ex) {
			this.rows = null;
		}
	}
}
