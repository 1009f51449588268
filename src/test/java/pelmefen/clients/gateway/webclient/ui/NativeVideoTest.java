/*
 * Builds the native codec with a shell script that must exit with 0. It then starts the client
 * with Video=native and opens one camera. The subscription must ask for the Native format, frames
 * must be IYUV with a data size of three bytes per pixel, and the painted picture must show the
 * expected colour at a sample point. Closing the panel must end one codec worker thread.
 */
package pelmefen.clients.gateway.webclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Test;

import pelmefen.clients.gateway.webclient.StandIn;
import pelmefen.clients.gateway.webclient.Ui;
import pelmefen.clients.gateway.webclient.video.VideoProcessor;

public class NativeVideoTest {

	/**
	 * Counts the live threads that carry the default executor thread names, pool-N-thread-M, which
	 * the test takes as the codec workers.
	 */
	static long codecWorkers() {
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().matches("pool-\\d+-thread-\\d+")).count();
	}

	@Test
	public void nativeFramesAreDecodedThroughTheJniCodec() throws Exception {
		assertEquals(0, new ProcessBuilder("bash", "stubs/build-native.sh").inheritIO().start().waitFor());
		try (StandIn gateway = new StandIn().started()) {
			Ui.startClient(gateway.port, "Video=native");
			Ui.logOn("admin", "admin");
			StreamPanel panel = Ui.openCameras(Ui.waitFor(() -> Ui.find(MotionNodeFactory.class)), 0).get(0);
			gateway.waitForPrinted("video/realtime/subscribe", "format=Native");
			BufferedImage shot = new BufferedImage(panel.videoArea.getWidth(), panel.videoArea.getHeight(), BufferedImage.TYPE_INT_RGB);
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(VideoProcessor.Fourcc.IYUV, panel.currentFrame.getFourcc());
				// For a 640 by 480 frame this requires a data size of 921600 bytes.
				assertEquals(panel.currentFrame.getSize().width * panel.currentFrame.getSize().height * 3, panel.currentFrame.getDataSize());
				panel.videoArea.paint(shot.getGraphics());
			});
			// Samples a point three quarters across and a quarter down the video bounds; each
			// channel may be at most 7 away from its expected value.
			Color background = new Color(shot.getRGB(panel.videoBounds.x + panel.videoBounds.width * 3 / 4, panel.videoBounds.y + panel.videoBounds.height / 4));
			assertTrue(background.toString(), Math.abs(background.getRed() - 40) < 8 && Math.abs(background.getGreen() - 60) < 8
					&& Math.abs(background.getBlue() - 90) < 8);

			// closing the panel releases its codec, and the codec's worker thread ends
			long workers = codecWorkers();
			SwingUtilities.invokeAndWait(() -> Ui.find(panel, StreamButtonPanel.class).closeButton.doClick());
			Ui.waitFor(() -> codecWorkers() == workers - 1);
		} finally {
			Ui.closeAll();
		}
	}
}
