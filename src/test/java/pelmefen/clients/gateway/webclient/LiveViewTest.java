/*
 * Checks live view against a StandIn gateway that the class rule starts once for the whole class.
 * The test logs on, drops the profile's first site onto the grid, waits for three panels showing
 * frames and for the first panel's frame time to change. It then checks that the buffer pool stays
 * flat and that closing one panel sends an unsubscribe for that panel's stream id. Windows are
 * closed after each test.
 */
package pelmefen.clients.gateway.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.DateFormat;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;

import pelmefen.clients.gateway.buffer.BufferPool;
import pelmefen.clients.gateway.devices2.Site;
import pelmefen.clients.gateway.webclient.ui.MotionNodeFactory;
import pelmefen.clients.gateway.webclient.ui.StreamButtonPanel;
import pelmefen.clients.gateway.webclient.ui.StreamPanel;

public class LiveViewTest {
	@ClassRule
	public static final StandIn gateway = new StandIn();

	@After
	public void closeWindows() {
		Ui.closeAll();
	}

	@Test
	public void aDroppedSiteOpensItsCamerasLive() throws Exception {
		Ui.logOn(gateway.port);
		Site profile = Ui.shownProfile();
		MotionNodeFactory grid = Ui.find(MotionNodeFactory.class);
		// The path ends at the first site, not at a camera, so the grid opens every stream under
		// that site; three are expected.
		SwingUtilities.invokeAndWait(() -> grid.addSelectedStreams(new TreePath(new Object[] { profile, profile.getChildren().get(0) })));

		List<StreamPanel> panels = Ui.waitFor(() -> {
			List<StreamPanel> shown = Ui.findAll(grid, StreamPanel.class, StreamPanel::hasFrame);
			return shown.size() == 3 ? shown : null;
		});
		DateFormat format = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		String first = panels.get(0).formatFrameTime(format);
		Ui.waitFor(() -> !first.equals(panels.get(0).formatFrameTime(format)));

		// A second later the pool may hold at most one more buffer in use than this sample.
		int inUse = BufferPool.getInstance().getInUseCount();
		Thread.sleep(1000);
		assertTrue(BufferPool.getInstance().getInUseCount() <= inUse + 1);

		StreamPanel closed = panels.get(1);
		SwingUtilities.invokeAndWait(() -> Ui.find(closed, StreamButtonPanel.class).closeButton.doClick());
		gateway.waitForPrinted("video/realtime/unsubscribe", "cid=" + closed.getSource().getStreamId());
		assertEquals(2, Ui.findAll(grid, StreamPanel.class, panel -> true).size());
	}
}
