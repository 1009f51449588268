/*
 * Routes each received message to a handler picked by its name, using a static table filled once
 * when the class loads. Any number of process calls then share these handler instances.
 */
package pelmefen.clients.gateway.sdk.xml;

import java.util.HashMap;
import java.util.Map;

import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.xml.AuthenticateHandler;
import pelmefen.clients.gateway.xml.DeviceEventHandler;
import pelmefen.clients.gateway.xml.LatencyHandler;
import pelmefen.clients.gateway.xml.LogonHandler;
import pelmefen.clients.gateway.xml.MessageHandler;
import pelmefen.clients.gateway.xml.NotificationHandler;
import pelmefen.clients.gateway.xml.ProfileHandler;
import pelmefen.clients.gateway.xml.PtzConfigHandler;
import pelmefen.clients.gateway.xml.PtzStatusHandler;
import pelmefen.clients.gateway.xml.ServerMessageHandler;
import pelmefen.clients.gateway.xml.SignalHandler;
import pelmefen.clients.gateway.xml.StreamInfoHandler;
import pelmefen.clients.gateway.xml.XmlUtils;

/**
 * Dispatches the received messages to their handlers by the message name.
 */
public final class XmlParser {

	/**
	 * Raw map from message name to handler; process casts each value to MessageHandler, so every
	 * entry put here must implement it.
	 */
	private static final Map handlers = new HashMap();

	static {
		// Keys must equal the names that getName returns exactly, case included.
		handlers.put("Authenticate", new AuthenticateHandler());
		handlers.put("Logon", new LogonHandler());
		handlers.put("Profile", new ProfileHandler());
		handlers.put("ServerMessage", new ServerMessageHandler());
		handlers.put("SettingsResult", new SignalHandler());
		handlers.put("Event", new DeviceEventHandler());
		handlers.put("Test", new LatencyHandler());
		handlers.put("RequestValidation", new NotificationHandler());
		handlers.put("PtzConfig", new PtzConfigHandler());
		handlers.put("PtzStatus", new PtzStatusHandler());
		handlers.put("StreamInfo", new StreamInfoHandler());
	}

	/**
	 * No instance state; all work goes through the static process method.
	 */
	public XmlParser() {
	}

	/**
	 * Passes the message to the handler of its name; unknown names are ignored
	 * 
	 * @param message Message
	 * @param context Context
	 */
	public static void process(XmlUtils message, ClientContext context) {
		// A name with no entry, including a null name, gets null from HashMap.get, so that message
		// is dropped.
		MessageHandler handler = (MessageHandler) handlers.get(message.getName());
		if (handler != null)
			handler.handle(message, context);
	}
}
