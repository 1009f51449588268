/*
 * Tests the dome control panel end to end, against a running StandIn whose printed requests mark
 * each step of open, steer, preset and close, and in isolation, by asking a PtzControl built on a
 * 400x300 stream which sector, speed and camera point a spot maps to.
 */
package pelmefen.clients.gateway.webclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import pelmefen.clients.gateway.buffer.Size;
import pelmefen.clients.gateway.devices2.PtzCamera;
import pelmefen.clients.gateway.messages.RecordingInfo;
import pelmefen.clients.gateway.ptz.PtzController;
import pelmefen.clients.gateway.ptz.PtzDirection;
import pelmefen.clients.gateway.ptz.PtzSpeed;
import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.Connection;
import pelmefen.clients.gateway.streams.ImageFormat;
import pelmefen.clients.gateway.streams.VideoMode;
import pelmefen.clients.gateway.streams.VideoStream;
import pelmefen.clients.gateway.webclient.StandIn;
import pelmefen.clients.gateway.webclient.Ui;

public class PtzTest {

	/**
	 * Dispatches a left-button event at (x, y) on the event dispatch thread; invokeAndWait returns
	 * only once it has been handled, so the next event and the checks after it see its effect.
	 */
	static void mouse(PtzControl dome, int id, int x, int y) throws Exception {
		SwingUtilities.invokeAndWait(() -> dome.videoArea.dispatchEvent(new MouseEvent(dome.videoArea, id, System.currentTimeMillis(),
				InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void aDomeIsOpenedSteeredSetToAPresetAndClosed() throws Exception {
		try (StandIn gateway = new StandIn().started()) {
			Ui.logOn(gateway.port);
			PtzControl dome = (PtzControl) Ui.openCameras(Ui.find(MotionNodeFactory.class), 2).get(0);
			Ui.waitFor(() -> dome.openButton.isEnabled());

			SwingUtilities.invokeAndWait(() -> dome.openButton.doClick());
			gateway.waitForPrinted("admin: camera/ptz/open");
			Ui.waitFor(() -> dome.menuBar.getMenuCount() > 4);

			// The drag runs from the icon's centre to two pixels inside the video's right edge on
			// the same row, a move straight right; the release must then bring a stop request.
			int cx = dome.iconBounds.x + dome.iconBounds.width / 2, cy = dome.iconBounds.y + dome.iconBounds.height / 2;
			mouse(dome, MouseEvent.MOUSE_PRESSED, cx, cy);
			mouse(dome, MouseEvent.MOUSE_DRAGGED, dome.videoBounds.x + dome.videoBounds.width - 2, cy);
			mouse(dome, MouseEvent.MOUSE_RELEASED, dome.videoBounds.x + dome.videoBounds.width - 2, cy);
			gateway.waitForPrinted("camera/ptz/right", "speed=2");
			gateway.waitForPrinted("camera/ptz/stop");

			// JMenuBar.getMenu gives null for a slot that holds no JMenu, hence the guard before
			// counting that menu's items.
			SwingUtilities.invokeAndWait(() -> {
				for (int i = 0; i < dome.menuBar.getMenuCount(); i++)
					for (int j = 0; dome.menuBar.getMenu(i) != null && j < dome.menuBar.getMenu(i).getItemCount(); j++)
						if (dome.menuBar.getMenu(i).getItem(j) instanceof JCheckBoxMenuItem && "Door".equals(dome.menuBar.getMenu(i).getItem(j).getText()))
							dome.menuBar.getMenu(i).getItem(j).doClick();
			});
			gateway.waitForPrinted("camera/ptz/preset", "name=Door");
			Ui.waitFor(() -> "Door".equals(dome.ptzChannel.getCurrentPreset()));

			// The same button closes the dome again, after which two menus remain, against more
			// than four while it is open.
			SwingUtilities.invokeAndWait(() -> dome.openButton.doClick());
			gateway.waitForPrinted("camera/ptz/close");
			Ui.waitFor(() -> dome.menuBar.getMenuCount() == 2);
			assertFalse(dome.openButton.isSelected());
		} finally {
			Ui.closeAll();
		}
	}

	@Test
	public void sectorsSpeedsAndCameraCoordinatesFollowThePointOnTheVideo() throws Exception {
		ClientContext context = new Connection("127.0.0.1", 9, "admin", "admin", "code").getContext();
		PtzCamera camera = new PtzCamera();
		camera.setName("ptz1");
		VideoStream video = context.getStreamManager().createVideoStream(camera, context.getStreamManager().createRealtimeGroup(),
				null, VideoMode.MotionOnly, ImageFormat.JPEG, new Size(400, 300));
		PtzControl[] built = new PtzControl[1];
		// The one-element array carries the panel, built on the event dispatch thread, out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> built[0] = new PtzControl(null, video, new PtzController(context.getDomeRegistry(), "ptz1")));
		PtzControl panel = built[0];
		panel.videoArea.setSize(400, 300);
		panel.updateLayout();

		assertSame(PtzControl.centerSector, PtzControl.sectorAt(panel, 200, 150));
		assertEquals(PtzDirection.Right, PtzControl.sectorAt(panel, 390, 150).target);
		assertEquals(PtzDirection.Upleft, PtzControl.sectorAt(panel, 100, 50).target);
		assertEquals(PtzDirection.Down, PtzControl.sectorAt(panel, 200, 290).target);
		// Along the row y = 150, 30 pixels right of the centre (200, 150) gives Slow, 100 pixels
		// Medium and 190 pixels Fast.
		assertEquals(PtzSpeed.Slow, PtzControl.speedAt(panel, 230, 150));
		assertEquals(PtzSpeed.Medium, PtzControl.speedAt(panel, 300, 150));
		assertEquals(PtzSpeed.Fast, PtzControl.speedAt(panel, 390, 150));

		// The asserted point is the area's centre scaled to the recorded 704x576: 200 * 704 / 400
		// = 352 and 150 * 576 / 300 = 288.
		panel.currentFrame = new RecordingInfo(null, 0, "YUV420", 0, false, new Size(704, 576), new Size(400, 300));
		assertEquals(new Point(352, 288), panel.toCameraPoint(200, 150));
	}
}
