/*
 * Feeds StreamInfo messages carrying a small JPEG into a context and checks which frame a
 * StreamPanel keeps, both while its stream is open and after stop. Because the buffer pool is one
 * shared instance, the test compares its in-use count with the count taken before any frame
 * arrives, not with a fixed number.
 */
package pelmefen.clients.gateway.webclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import pelmefen.clients.gateway.buffer.BufferPool;
import pelmefen.clients.gateway.buffer.RefCountedBuffer;
import pelmefen.clients.gateway.buffer.Size;
import pelmefen.clients.gateway.devices2.Camera;
import pelmefen.clients.gateway.devices2.DeviceState;
import pelmefen.clients.gateway.sdk.xml.XmlParser;
import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.Connection;
import pelmefen.clients.gateway.streams.ImageFormat;
import pelmefen.clients.gateway.streams.RealtimeGroup;
import pelmefen.clients.gateway.streams.VideoMode;
import pelmefen.clients.gateway.streams.VideoStream;
import pelmefen.clients.gateway.webclient.Ui;
import pelmefen.clients.gateway.xml.XmlUtils;

public class StreamFramesTest {
	final ClientContext context = new Connection("127.0.0.1", 9, "admin", "admin", "code").getContext();
	final BufferPool pool = BufferPool.getInstance();

	/** Receives one StreamInfo frame as ResponseThread does: a pooled buffer, processed, then released. */
	void receive(String gid, String cid, long time) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		// The buffer is released right after processing, so any in-use count above the baseline is
		// a buffer that something else still holds.
		RefCountedBuffer buffer = pool.acquire(jpeg.size());
		System.arraycopy(jpeg.toByteArray(), 0, buffer.getData(), 0, jpeg.size());
		XmlParser.process(new XmlUtils(Ui.fields("Name", "StreamInfo", "Gid", gid, "Cid", cid, "Value", "OK", "Resolution", "YUV420 704x576",
				"Size", "64x48", "Time", Long.toString(time), "Motion", "0", "Fourcc", "1195724874"), buffer), context);
		pool.release(buffer);
	}

	@Test
	public void aPanelKeepsOnlyItsLastFrameAndDropsFramesOfStreamsNotOpen() throws Exception {
		Camera camera = new Camera();
		camera.setName("cam1");
		camera.setState(DeviceState.OK);
		camera.addCapability("OpenRealtime");
		RealtimeGroup group = context.getStreamManager().createRealtimeGroup();
		VideoStream video = context.getStreamManager().createVideoStream(camera, group, null, VideoMode.MotionOnly, ImageFormat.JPEG, new Size(64, 48));
		StreamPanel panel = new StreamPanel(null, video);
		video.subscribe();
		int inUse = pool.getInUseCount();

		// Two frames of the panel's stream and one for another stream id: only the frame with time
		// 2000 may stay, holding exactly one buffer, so the frame at 1000 must have been given
		// back and the other stream's frame never kept.
		receive(group.getId(), video.getStreamId(), 1000);
		receive(group.getId(), video.getStreamId(), 2000);
		receive(group.getId(), "other", 3000);
		assertEquals(2000, panel.currentFrame.getTime());
		assertEquals(inUse + 1, pool.getInUseCount());

		// After stop, a frame of the same stream must not be kept, no buffer may stay held and the
		// group must report itself idle.
		panel.stop();
		receive(group.getId(), video.getStreamId(), 4000);
		assertFalse(panel.hasFrame());
		assertEquals(inUse, pool.getInUseCount());
		assertTrue(group.isIdle());
	}
}
