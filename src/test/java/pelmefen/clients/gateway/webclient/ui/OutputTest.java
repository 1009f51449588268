/*
 * Tests the control of digital outputs. A press on the check box of the lock output sends a five
 * second pulse that PulseTimer counts down, and a double click on its label opens a dialog whose
 * toggle button switches it. The pulse field accepts 1 to 240 seconds, and parsed IOState events
 * start and stop a countdown.
 */
package pelmefen.clients.gateway.webclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import pelmefen.clients.gateway.devices2.DigitalOutput;
import pelmefen.clients.gateway.devices2.Site;
import pelmefen.clients.gateway.sdk.xml.XmlParser;
import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.Connection;
import pelmefen.clients.gateway.webclient.StandIn;
import pelmefen.clients.gateway.webclient.Ui;
import pelmefen.clients.gateway.webclient.skin.Localizer;

public class OutputTest {

	@Test
	public void aClickOnTheCheckBoxPulsesTheOutputAndItsDialogTogglesIt() throws Exception {
		try (StandIn gateway = new StandIn().started()) {
			Ui.logOn(gateway.port);
			JTree tree = Ui.waitFor(() -> Ui.find(JTree.class, t -> t.getModel() != null));
			Site profile = (Site) tree.getModel().getRoot();
			Site lobby = (Site) profile.getChildren().get(0);
			// The fifth child of the first site is expected to be the output with pid out1.
			DigitalOutput lock = (DigitalOutput) lobby.getChildren().get(4);
			TreePath path = new TreePath(new Object[] { profile, lobby, lock });
			SwingUtilities.invokeAndWait(() -> {
				tree.expandPath(path.getParentPath());
				Rectangle box = tree.getPathBounds(path);
				// The press lands four pixels inside the left edge of the node bounds; the later
				// double click lands four pixels inside the right edge instead.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, box.x + 4, box.y + 4, 1, false));
			});
			gateway.waitForPrinted("switch/pulse", "duration=5", "pid=out1");
			Ui.waitFor(() -> "On".equals(lock.getState().toString()) && PulseTimer.getRemainingSeconds("out1") > 0);
			// Sleeping 5.5 seconds outlasts the five second pulse, so the state must be back to
			// Off and the countdown gone, reported as -1.
			Thread.sleep(5500);
			assertEquals("Off", lock.getState().toString());
			assertEquals(-1, PulseTimer.getRemainingSeconds("out1"));

			// invokeLater lets the test thread go on polling for the toggle button while the event
			// thread handles the double click.
			SwingUtilities.invokeLater(() -> {
				Rectangle label = tree.getPathBounds(path);
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, label.x + label.width - 4, label.y + 4, 2, false));
			});
			JToggleButton toggle = Ui.waitFor(() -> Ui.find(JToggleButton.class,
					b -> Localizer.getString("OutputControl_Tooltip_Toggle").equals(b.getToolTipText())));
			SwingUtilities.invokeAndWait(() -> toggle.doClick());
			gateway.waitForPrinted("switch/toggle", "pid=out1");
			Ui.waitFor(() -> "On".equals(lock.getState().toString()));
		} finally {
			Ui.closeAll();
		}
	}

	@Test
	public void thePulseFieldTakesOneTo240Seconds() {
		// Each rejected entry must show its localized error and leave the dialog value at
		// UNINITIALIZED_VALUE.
		OutputControlDialog dialog = new OutputControlDialog(new JPanel(), 5);
		dialog.buildContent();
		String[][] cases = { { "0", "OutputControl_MinPulseError" }, { "241", "OutputControl_MaxPulseError" },
				{ "x", "OutputControl_PulseFormatError" } };
		for (String[] c : cases) {
			dialog.pulseField.setText(c[0]);
			new PulseListener(dialog).actionPerformed(null);
			assertEquals(Localizer.getString(c[1]), dialog.messageLabel.getText());
			assertEquals(JOptionPane.UNINITIALIZED_VALUE, dialog.getValue());
		}
		// 240, the upper bound, is accepted: the value becomes 10 and getPulse returns 240.
		dialog.pulseField.setText("240");
		new PulseListener(dialog).actionPerformed(null);
		assertEquals(10, dialog.getValue());
		assertEquals(240, dialog.getPulse());
	}

	@Test
	public void theCountdownStopsWhenTheOutputIsBackInItsState() throws Exception {
		// The messages below go straight to XmlParser.process, built by Ui.message with fields and
		// a payload.
		ClientContext context = new Connection("127.0.0.1", 9, "admin", "admin", "code").getContext();
		new StreamClientController(context, null);
		String profile = "<Profile name=\"Main\"><Site name=\"Lobby\" icon=\"site_1.png\"><DigitalOutput name=\"Gate\" pid=\"gate\" "
				+ "state=\"Off\" permissions=\"\" pulseduration=\"9\" defaultaction=\"PulseState\"/></Site></Profile>";
		XmlParser.process(Ui.message(profile, "Name", "Profile", "Value", "OK"), context);
		// The parsed output starts Off with a pulse duration of 9, and start must accept it.
		assertTrue(PulseTimer.start((DigitalOutput) context.getUser().findDevice("gate"), new JPanel()));

		// The On event leaves 9 seconds remaining, and the Off event that follows returns the
		// output to its state and clears the countdown to -1.
		XmlParser.process(Ui.message(null, "Name", "Event", "Pid", "gate", "Event", "IOState", "Value", "On"), context);
		assertEquals(9, PulseTimer.getRemainingSeconds("gate"));
		XmlParser.process(Ui.message(null, "Name", "Event", "Pid", "gate", "Event", "IOState", "Value", "Off"), context);
		assertEquals(-1, PulseTimer.getRemainingSeconds("gate"));
	}

}
