/*
 * Feeds Logon, Event and Profile messages into a context and checks what its user's listeners hear
 * and which device state results. The test class is the listener: an instance initializer
 * registers it, and as JUnit 4 builds a new instance for each test, each test starts with its own
 * context and an empty list.
 */
package pelmefen.clients.gateway.xml;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import pelmefen.clients.gateway.devices2.DeviceState;
import pelmefen.clients.gateway.messages.ItemHolder;
import pelmefen.clients.gateway.messages.PresetHolder;
import pelmefen.clients.gateway.messages.SourceHolder;
import pelmefen.clients.gateway.sdk.xml.XmlParser;
import pelmefen.clients.gateway.webclient.Ui;
import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.Connection;
import pelmefen.clients.gateway.session.LogonStatus;
import pelmefen.clients.gateway.session.UserListener;
import pelmefen.clients.gateway.session.UserSession;

public class ReplyHandlersTest implements UserListener {
	final ClientContext context = new Connection("127.0.0.1", 9, "admin", "admin", "code").getContext();
	final List<Object> heard = new ArrayList<>();

	{
		context.getUser().addListener(this);
	}

	/**
	 * Records a notification as its type and reload flag, for example "ProfileReceived false".
	 */
	public void onUserNotification(UserSession session, SourceHolder source) {
		heard.add(source.getType() + " " + source.isReload());
	}

	public void onLogonResult(UserSession session, ItemHolder result) {
		heard.add(result.getResult());
	}

	public void onResult(PresetHolder result) {
	}

	@Test
	public void aRefusedLogonClosesTheSessionWithItsResult() throws Exception {
		XmlParser.process(Ui.message(null, "Name", "Logon", "Value", "InvalidPassword"), context);
		assertEquals("[InvalidPassword]", heard.toString());
		assertEquals(LogonStatus.LogOnError, context.getUser().getLogonStatus());
	}

	@Test
	public void aStateThatArrivesBeforeItsProfileIsAppliedWhenTheProfileComes() throws Exception {
		String profile = "<Profile name=\"Main\"><Site name=\"Lobby\" icon=\"site_1.png\">"
				+ "<DigitalOutput name=\"Lock\" pid=\"out1\" state=\"Off\" permissions=\"\" pulseduration=\"5\" defaultaction=\"PulseState\"/>"
				+ "</Site></Profile>";
		// The IOState event for out1 comes before any profile names out1; the profile then lists
		// it as Off, yet the device must end up On, so the early state wins over the profile's
		// attribute.
		XmlParser.process(Ui.message(null, "Name", "Event", "Pid", "out1", "Event", "IOState", "Value", "On"), context);
		XmlParser.process(Ui.message(profile, "Name", "Profile", "Value", "OK"), context);
		assertEquals(DeviceState.On, context.getUser().findDevice("out1").getState());
		// Sending the same profile a second time must be reported with the reload flag set.
		XmlParser.process(Ui.message(profile, "Name", "Profile", "Value", "OK"), context);
		assertEquals("[ProfileReceived false, ProfileReceived true]", heard.toString());
	}
}
