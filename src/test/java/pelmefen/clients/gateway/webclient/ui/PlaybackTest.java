/*
 * Tests playback against a StandIn gateway shared by the class rule. Before each test the client
 * logs on, switches to the playback tab and opens two cameras in the player. The tests cover play,
 * stop, single steps and time search, judged by the first panel's frame time, as well as the speed
 * slider's requests and label and saving the shown frame as JPEG.
 */
package pelmefen.clients.gateway.webclient.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

import pelmefen.clients.gateway.buffer.RefCountedBuffer;
import pelmefen.clients.gateway.messages.RecordingInfo;
import pelmefen.clients.gateway.webclient.StandIn;
import pelmefen.clients.gateway.webclient.Ui;
import pelmefen.clients.gateway.webclient.skin.Localizer;
import pelmefen.clients.gateway.webclient.skin.TrackSlider;
import pelmefen.clients.gateway.webclient.video.VideoProcessor;

public class PlaybackTest {
	@ClassRule
	public static final StandIn gateway = new StandIn();
	PlayerPanel player;
	List<StreamPanel> panels;

	@Before
	public void openTwoCamerasForPlayback() throws Exception {
		MainPanel main = Ui.logOn(gateway.port);
		SwingUtilities.invokeAndWait(() -> main.toolbar.playbackTab.doClick());
		player = Ui.waitFor(() -> Ui.find(PlayerPanel.class));
		panels = Ui.openCameras(player, 0, 1);
	}

	@After
	public void closeWindows() {
		// exportChooser is static, so a chooser set by one test would otherwise carry over into
		// the next.
		ImageExportPanel.exportChooser = null;
		Ui.closeAll();
	}

	long shownTime() {
		return panels.get(0).currentFrame.getTime();
	}

	void click(AbstractButton button) throws Exception {
		// Clearing the printed lines first makes waitForPrinted match only lines that follow this
		// click.
		gateway.printed.clear();
		SwingUtilities.invokeAndWait(() -> button.doClick());
	}

	@Test
	public void playsStopsStepsAndSearchesTime() throws Exception {
		click(player.controls.playButton);
		// speed=0 is what a forward request carries at the 1x slider position, as
		// theSpeedSliderAsksForTheSpeedItShows also expects.
		gateway.waitForPrinted("media/playback/forward", "speed=0");
		long started = shownTime();
		Ui.waitFor(() -> shownTime() >= started + 500);

		click(player.controls.playButton);
		gateway.waitForPrinted("media/playback/stop");
		// The first half second lets the stop take effect; a sample half a second later must then
		// be unchanged.
		Thread.sleep(500);
		long stopped = shownTime();
		Thread.sleep(500);
		assertEquals(stopped, shownTime());
		click(player.controls.nextFrameButton);
		Ui.waitFor(() -> shownTime() == stopped + 250);

		// Noon of the previous day; the search must land within five seconds after it and leave
		// the play button selected.
		Calendar noon = Calendar.getInstance();
		noon.add(Calendar.DAY_OF_MONTH, -1);
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		noon.set(Calendar.SECOND, 0);
		noon.set(Calendar.MILLISECOND, 0);
		TimeSearchPopup search = new TimeSearchPopup(player, player);
		SwingUtilities.invokeAndWait(() -> {
			search.buildContent();
			search.setTimeMillis(noon.getTimeInMillis());
			search.accept();
		});
		Ui.waitFor(() -> shownTime() > noon.getTimeInMillis() && shownTime() < noon.getTimeInMillis() + 5000);
		assertTrue(player.controls.playButton.isSelected());
	}

	@Test
	public void theSpeedSliderAsksForTheSpeedItShows() throws Exception {
		TrackSlider slider = player.controls.speedSlider;
		// The slider width less 12 is split into eight slots, and x is the centre of a slot: on a
		// 212 wide slider the step is 25, so position 3 gives 3 * 25 + 12.5, cut to 87.
		double step = (slider.getWidth() - 12) / 8.0;
		String[][] expected = { { "0", "rewind", "16", "-16x" }, { "3", "rewind", "2", "-2x" }, { "4", "forward", "0", "1x" },
				{ "7", "forward", "8", "8x" } };
		for (String[] position : expected) {
			int x = (int) (Integer.parseInt(position[0]) * step + step / 2);
			gateway.printed.clear();
			SwingUtilities.invokeAndWait(() -> slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), InputEvent.BUTTON1_MASK, x, 5, 1, false, MouseEvent.BUTTON1)));
			// The closing brace keeps a short value such as speed=1 from matching a longer printed
			// one such as speed=16.
			gateway.waitForPrinted("media/playback/" + position[1], "speed=" + position[2] + "}");
			assertEquals(position[3], player.controls.speedLabel.getText());
		}
	}

	@Test
	public void theSaveButtonWritesTheFrameOnScreenAsJpeg() throws Exception {
		File target = File.createTempFile("frame", ".jpg");
		target.deleteOnExit();
		ImageExportPanel panel = (ImageExportPanel) panels.get(0);
		String[] proposed = new String[2];
		// The replaced chooser shows nothing: it records the proposed file name and the expected
		// one, Entrance followed by the frame time, then selects the temp file and approves.
		ImageExportPanel.exportChooser = new JFileChooser() {
			@Override
			public int showSaveDialog(Component parent) {
				proposed[0] = getSelectedFile().getName();
				proposed[1] = "Entrance" + panel.formatFrameTime(ImageExportPanel.fileNameDateFormat);
				setSelectedFile(target);
				return APPROVE_OPTION;
			}
		};
		click(player.controls.playButton);
		gateway.waitForPrinted("media/playback/forward");
		JButton save = Ui.find(panel, JButton.class, b -> Localizer.getString("StreamPanel_SaveImage").equals(b.getToolTipText()));
		// Saving must stop playback, as the stop request and the unselected play button show, and
		// the JPEG must have the frame's own size.
		click(save);
		gateway.waitForPrinted("media/playback/stop");
		assertEquals(proposed[1], proposed[0]);
		BufferedImage saved = ImageIO.read(target);
		assertEquals(panel.currentFrame.getSize().width, saved.getWidth());
		assertEquals(panel.currentFrame.getSize().height, saved.getHeight());
		assertFalse(player.controls.playButton.isSelected());
		click(player.controls.playButton);
		gateway.waitForPrinted("media/playback/forward");

		// the client's own chooser: closing its replace question instead of answering keeps the file
		byte[] kept = { 1, 2, 3 };
		Files.write(target.toPath(), kept);
		ImageExportPanel.exportChooser = null;
		// invokeLater because the client's own save dialog does not return until it is closed; the
		// test polls for the chooser instead.
		SwingUtilities.invokeLater(() -> save.doClick());
		JFileChooser chooser = Ui.waitFor(() -> ImageExportPanel.exportChooser != null && ImageExportPanel.exportChooser.isShowing() ? ImageExportPanel.exportChooser : null);
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(target);
			chooser.approveSelection();
		});
		Window question = SwingUtilities.getWindowAncestor(
				Ui.waitFor(() -> Ui.find(JOptionPane.class, pane -> String.valueOf(pane.getMessage()).contains(target.getName()))));
		SwingUtilities.invokeAndWait(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
		Ui.waitFor(() -> !question.isShowing());
		// The half second gives the chooser time to close, had closing the question been taken as
		// an answer.
		Thread.sleep(500);
		assertTrue(chooser.isShowing());
		assertArrayEquals(kept, Files.readAllBytes(target.toPath()));
		SwingUtilities.invokeAndWait(() -> chooser.cancelSelection());

		// a frame that does not decode is reported, not taken for saved
		try {
			// The three kept bytes, paired with the current frame's info, make frame data that
			// cannot be decoded.
			new VideoProcessor().saveFrame(new RecordingInfo(new RefCountedBuffer(kept, 3), panel.currentFrame), target);
			fail("an undecodable frame was reported saved");
		} catch (IOException expected) {
		}
	}
}
