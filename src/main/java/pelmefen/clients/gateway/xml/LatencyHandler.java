package pelmefen.clients.gateway.xml;

import pelmefen.clients.gateway.messages.ChannelSelector;
import pelmefen.clients.gateway.session.ClientContext;

public final class LatencyHandler implements MessageHandler {

	public LatencyHandler() {
	}

	/**
	 * Inspects the received message to compute the latency
	 * 
	 * @param message Message
	 * @param context Context
	 */
	public final void handle(XmlUtils message, ClientContext context) {
		long timeSent;
		if ((timeSent = message.getLongAttribute("Time", 0)) > 0) {
			// Sent at 1000 ms and received at 1250 ms gives 250; a missing or zero Time skips the
			// report.
			int latency = (int) (System.currentTimeMillis() - timeSent);
			context.dispatchEvent(new ChannelSelector(latency));
		}
	}
}
